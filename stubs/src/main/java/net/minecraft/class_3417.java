// Stand-in of Minecraft for running this mod: the vanilla sounds the mod plays, plain distinct sounds.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14671 = sound("field_14671");
    public static final class_3414 field_14792 = sound("field_14792");
    public static final class_3414 field_14879 = sound("field_14879");
    public static final class_3414 field_14880 = sound("field_14880");
    public static final class_3414 field_14981 = sound("field_14981");
    public static final class_3414 field_15168 = sound("field_15168");
    public static final class_3414 field_15195 = sound("field_15195");
    public static final class_3414 field_15203 = sound("field_15203");
    public static final class_3414 field_19197 = sound("field_19197");
    public static final class_3414 field_19344 = sound("field_19344");
    public static final class_6880<class_3414> field_15152 = new class_6880<>(sound("field_15152"));

    private class_3417() {
    }

    /**
     * The id path is the field's own name, not Minecraft's sound id, and the event is not
     * registered.
     */
    private static class_3414 sound(String path) {
        return class_3414.method_47908(class_2960.method_60655("minecraft", path));
    }
}
