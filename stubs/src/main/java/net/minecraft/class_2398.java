// Stand-in of Minecraft for running this mod: the particles the mod shows, plain distinct particles.
package net.minecraft;

public final class class_2398 {
    /**
     * These are bare objects with no registry id, unlike Minecraft's registered particle types.
     */
    public static final class_2394 field_11204 = new class_2394();
    public static final class_2394 field_11214 = new class_2394();
    public static final class_2394 field_11227 = new class_2394();
    public static final class_2394 field_11236 = new class_2394();
    public static final class_2394 field_11237 = new class_2394();
    public static final class_2394 field_17430 = new class_2394();
    public static final class_2394 field_20537 = new class_2394();
    public static final class_2394 field_22246 = new class_2394();
    public static final class_2394 field_22248 = new class_2394();
    public static final class_2394 field_23114 = new class_2394();
    public static final class_2394 field_23190 = new class_2394();
    public static final class_2394 field_28803 = new class_2394();
    public static final class_2394 field_29644 = new class_2394();
    public static final class_2394 field_38908 = new class_2394();
    public static final class_2394 field_46763 = new class_2394();

    private class_2398() {
    }
}
