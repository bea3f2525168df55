// Stand-in of Minecraft for running this mod: a particle kind.
package net.minecraft;

public final class class_2394 {
    class_2394() {
    }
}
