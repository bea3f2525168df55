// Stand-in of Fabric API for running this mod: the packet sender a join passes; no networking here.
package net.fabricmc.fabric.api.networking.v1;

public final class PacketSender {
    public static final PacketSender NONE = new PacketSender();

    private PacketSender() {
    }
}
