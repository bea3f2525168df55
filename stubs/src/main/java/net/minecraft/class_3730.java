// Stand-in of Minecraft for running this mod: the reasons an entity is created.
package net.minecraft;

public enum class_3730 {
    field_16461,
    field_16463,
    field_16467,
    field_16471
}
