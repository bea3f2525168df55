// Stand-in of Minecraft for running this mod: the tooltip display the host passes; unread by the mod.
package net.minecraft;

public final class class_10712 {
    public static final class_10712 DEFAULT = new class_10712();

    private class_10712() {
    }
}
