// Stand-in of Minecraft for running this mod: the status effects the mod gives. Weakness is named;
// the rest are plain distinct effects.
package net.minecraft;

/**
 * Each effect here is an empty holder with no behavior, unlike Minecraft, where a status effect
 * acts on its entity and has a category and a color.
 */
public final class class_1294 {
    public static final class_6880<class_1291> field_5911 = new class_6880<>(new class_1291());
    public static final class_6880<class_1291> field_5909 = new class_6880<>(new class_1291());
    public static final class_6880<class_1291> field_5907 = new class_6880<>(new class_1291());
    public static final class_6880<class_1291> field_5910 = new class_6880<>(new class_1291());
    public static final class_6880<class_1291> field_5904 = new class_6880<>(new class_1291());
    public static final class_6880<class_1291> field_5899 = new class_6880<>(new class_1291());
    public static final class_6880<class_1291> field_5912 = new class_6880<>(new class_1291());
    public static final class_6880<class_1291> field_5905 = new class_6880<>(new class_1291());
    public static final class_6880<class_1291> field_5919 = new class_6880<>(new class_1291());
    public static final class_6880<class_1291> field_5901 = new class_6880<>(new class_1291());
    public static final class_6880<class_1291> field_5924 = new class_6880<>(new class_1291());
    public static final class_6880<class_1291> field_5898 = new class_6880<>(new class_1291());
    public static final class_6880<class_1291> field_5906 = new class_6880<>(new class_1291());
    public static final class_6880<class_1291> field_5920 = new class_6880<>(new class_1291());

    private class_1294() {
    }
}
