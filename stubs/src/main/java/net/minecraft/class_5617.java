// Stand-in of Minecraft for running this mod: EntityRendererFactory and its context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_3886 create(class_5618 context);

    /**
     * This context carries nothing, unlike Minecraft's, which gives renderers their models and
     * textures.
     */
    final class class_5618 {
        public static final class_5618 INSTANCE = new class_5618();

        private class_5618() {
        }
    }
}
