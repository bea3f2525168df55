// Stand-in of Minecraft for running this mod: RotationAxis, the turn about the up axis.
package net.minecraft;

import org.joml.Quaternionf;

@FunctionalInterface
public interface class_7833 {
    class_7833 field_40716 = degrees -> new Quaternionf().rotationY((float) Math.toRadians(degrees));

    Quaternionf method_23214(float degrees);
}
