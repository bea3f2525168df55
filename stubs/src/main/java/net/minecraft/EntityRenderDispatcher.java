// Stand-in of Minecraft for running this mod: renders an entity through its registered renderer,
// created once per type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public final class EntityRenderDispatcher {
    private static final Map<class_1299<?>, class_3886> RENDERERS = new HashMap<>();

    private EntityRenderDispatcher() {
    }

    public static void render(class_1297 entity, class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_3886 renderer = RENDERERS.computeIfAbsent(entity.method_5864(), type -> EntityRendererRegistry.get(type).create(class_5617.class_5618.INSTANCE));
        // This fills in only the size and yaw; in Minecraft, the renderer creates and fills its
        // own state.
        class_10086 state = new class_10086();
        state.width = entity.method_5864().width();
        state.height = entity.method_5864().height();
        state.field_53446 = entity.method_36454();
        renderer.method_4054(state, matrices, vertexConsumers, light);
    }
}
