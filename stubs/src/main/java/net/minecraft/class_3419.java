// Stand-in of Minecraft for running this mod: sound categories.
package net.minecraft;

public enum class_3419 {
    field_15245,
    field_15250,
    field_15251,
    field_15256
}
