// Stand-in of Minecraft for running this mod: SpawnEggItem, one egg per entity type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1826 extends class_1792 {
    private static final Map<class_1299<?>, class_1826> EGGS = new HashMap<>();
    private final class_1299<?> type;

    public class_1826(class_1299<? extends class_1308> type, class_1792.class_1793 settings) {
        super(settings);
        this.type = type;
        EGGS.put(type, this);
    }

    public static class_1826 method_8019(class_1299<?> type) {
        return EGGS.get(type);
    }

    public class_1299<?> getEntityType() {
        return type;
    }
}
