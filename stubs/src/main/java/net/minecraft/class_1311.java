// Stand-in of Minecraft for running this mod: spawn groups.
package net.minecraft;

public enum class_1311 {
    /** Monsters. */
    field_6302,
    MISC
}
