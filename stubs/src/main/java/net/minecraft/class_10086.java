// Stand-in of Minecraft for running this mod: the render state of a zombie-like entity.
package net.minecraft;

public class class_10086 {
    public float width;
    public float height;
    /** The body's yaw in degrees. */
    public float field_53446;
}
