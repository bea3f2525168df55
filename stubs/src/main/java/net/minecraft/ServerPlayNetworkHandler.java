// Stand-in of Minecraft for running this mod: a joined player's connection; no networking here.
package net.minecraft;

public final class ServerPlayNetworkHandler {
    private final class_3222 player;

    public ServerPlayNetworkHandler(class_3222 player) {
        this.player = player;
    }

    public class_3222 method_32311() {
        return player;
    }
}
