// Stand-in of Minecraft for running this mod: equipment slots.
package net.minecraft;

public enum class_1304 {
    /** Main hand. */
    field_6173
}
