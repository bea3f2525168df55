// Stand-in of Minecraft for running this mod: Block, with one state and the item made from it.
package net.minecraft;

public class class_2248 extends class_4970 {
    private final class_2680 defaultState;
    private final String name;
    class_1792 item;

    public class_2248(class_4970.class_2251 settings) {
        this(settings, settings.key() == null ? "block" : settings.key().getValue().toString());
    }

    class_2248(class_4970.class_2251 settings, String name) {
        super(settings);
        this.name = name;
        this.defaultState = new class_2680(this);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public float method_36555() {
        return settings.hardness();
    }

    public class_1792 asItem() {
        // Gives null until the item field is set, where Minecraft falls back to air.
        return item;
    }

    void onEntityInside(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        method_9548(state, world, pos, entity, class_10774.INSTANCE);
    }

    @Override
    public String toString() {
        return name;
    }
}
