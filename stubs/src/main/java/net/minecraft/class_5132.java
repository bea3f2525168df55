// Stand-in of Minecraft for running this mod: default attributes and their builder.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5132 {
    private class_5132() {
    }

    public static final class class_5133 {
        private final Map<EntityAttribute, Double> values = new LinkedHashMap<>();

        public class_5133 method_26868(EntityAttribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        /** A fresh set of attribute values for one entity. */
        Map<EntityAttribute, class_1324> create() {
            Map<EntityAttribute, class_1324> instances = new HashMap<>();
            values.forEach((attribute, value) -> instances.put(attribute, new class_1324(value)));
            return instances;
        }
    }
}
