// Stand-in of Minecraft for running this mod: ZombieEntity, the world's plain hostile monster and
// the base of the mod's mobs.
package net.minecraft;

public class class_1642 extends class_1588 {
    public class_1642(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 method_26940() {
        return new class_5132.class_5133()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23721, 3.0)
                .method_26868(class_5134.field_23719, 0.23)
                .method_26868(class_5134.field_23717, 35.0)
                .method_26868(class_5134.field_23724, 2.0);
    }

    /** Whether daylight sets this zombie on fire. */
    protected boolean method_7216() {
        return true;
    }
}
