// Stand-in of Minecraft for running this mod: World. The only worlds here are server worlds (class_3218).
package net.minecraft;

public abstract class class_1937 {
    public final GameRandom field_9229 = new GameRandom();

    /** No client worlds in the stand-in. */
    public boolean method_8608() {
        return false;
    }

    public enum class_7867 {
        /** An explosion that breaks no blocks. */
        field_40890
    }
}
