// Stand-in of Minecraft for running this mod: the result of using an item.
package net.minecraft;

public final class class_1269 {
    public static final class_1269 field_5812 = new class_1269();
    /** Pass: the item did nothing. */
    public static final class_1269 field_5811 = new class_1269();

    private class_1269() {
    }
}
