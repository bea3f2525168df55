// Stand-in of Minecraft for running this mod: the collision handler the host passes along.
package net.minecraft;

public final class class_10774 {
    static final class_10774 INSTANCE = new class_10774();

    private class_10774() {
    }
}
