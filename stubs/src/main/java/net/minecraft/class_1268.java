// Stand-in of Minecraft for running this mod: a player's hand.
package net.minecraft;

public enum class_1268 {
    /** Main hand. */
    field_5808
}
