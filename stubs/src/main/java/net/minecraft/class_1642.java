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

    /**
     * The stand-in's overworld is always day: under a clear sky a zombie that burns in daylight
     * takes 1 fire damage a second.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (method_7216() && world == world.method_8503().method_30002() && world.thunderTicks() == 0 && field_6012 % 20 == 0
                && world.method_8598(class_2902.class_2903.field_13203, method_24515()).method_10264() <= method_24515().method_10264()) {
            method_64397(world, new class_1282(null), 1.0F);
        }
    }

    /** Whether daylight sets this zombie on fire. */
    protected boolean method_7216() {
        return true;
    }
}
