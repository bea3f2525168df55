// Stand-in of Minecraft for running this mod: AbstractBlock and its settings.
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    /** The host's call for an entity standing inside this block; nothing by default. */
    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity, class_10774 handler) {
    }

    public static final class class_2251 {
        private float hardness;
        private boolean collidable = true;
        private ToIntFunction<class_2680> luminance = state -> 0;
        private class_5321<class_2248> key;

        public static class_2251 method_9630(class_4970 block) {
            class_2251 copy = new class_2251();
            copy.hardness = block.settings.hardness;
            copy.collidable = block.settings.collidable;
            copy.luminance = block.settings.luminance;
            return copy;
        }

        public static class_2251 create(float hardness) {
            class_2251 settings = new class_2251();
            settings.hardness = hardness;
            return settings;
        }

        public class_2251 method_63500(class_5321<class_2248> key) {
            this.key = key;
            return this;
        }

        /**
         * The resistance argument is ignored in this stub, unlike Minecraft, where this strength
         * setting sets both hardness and blast resistance.
         */
        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            return this;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            this.luminance = luminance;
            return this;
        }

        public class_2251 method_9634() {
            this.collidable = false;
            return this;
        }

        float hardness() {
            return hardness;
        }

        class_5321<class_2248> key() {
            return key;
        }
    }
}
