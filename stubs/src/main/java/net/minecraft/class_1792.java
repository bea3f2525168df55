// Stand-in of Minecraft for running this mod: Item, its settings and its tooltip context.
package net.minecraft;

import java.util.function.Consumer;

public class class_1792 {
    public class_1792(class_1793 settings) {
    }

    /** The host's call when a player uses this item; nothing happens by default. */
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1269.field_5811;
    }

    /** The host's call for the lines under the item's name; none by default. */
    public void method_67187(class_1799 stack, class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
    }

    public static class class_1793 {
        /**
         * Key ignored here; Minecraft's Item throws when built without it.
         */
        public class_1793 method_63686(class_5321<class_1792> key) {
            return this;
        }

        /** The stack size: items do not stack in the stand-in's inventories. */
        public class_1793 method_7889(int maxCount) {
            return this;
        }

        /** Fireproof: nothing burns in the stand-in. */
        public class_1793 method_24359() {
            return this;
        }
    }

    public interface class_9635 {
        class_9635 DEFAULT = new class_9635() {
        };
    }
}
