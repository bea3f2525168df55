// Stand-in of Minecraft for running this mod: the overlay texture's default value.
package net.minecraft;

public final class class_4608 {
    public static final int field_21444 = 10 << 16;

    private class_4608() {
    }
}
