// Stand-in of Minecraft for running this mod: StatusEffect.
package net.minecraft;

public final class class_1291 {
    class_1291() {
    }
}
