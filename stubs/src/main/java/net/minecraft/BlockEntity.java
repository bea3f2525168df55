// Stand-in of Minecraft for running this mod: data kept with a placed block.
package net.minecraft;

public abstract class BlockEntity {
}
