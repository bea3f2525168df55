// Stand-in of Minecraft for running this mod: the tooltip type the host passes; unread by the mod.
package net.minecraft;

public enum class_1836 {
    BASIC
}
