// Stand-in of Minecraft for running this mod: a consumer provider that records each vertex by
// render layer: the position transformed by the entry, colour, uv, overlay, light and the normal
// transformed by the entry's normal matrix.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;
import org.joml.Vector4f;

public final class RecordingVertexConsumers implements class_4597 {
    public static final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int red, green, blue, alpha, overlay, light;
    }

    private final Map<class_1921, List<Vertex>> layers = new LinkedHashMap<>();

    @Override
    public class_4588 getBuffer(class_1921 layer) {
        // Vertices are only stored, per layer, in the order the layers are first used, and nothing
        // is drawn, as a Minecraft provider would do.
        List<Vertex> vertices = layers.computeIfAbsent(layer, l -> new ArrayList<>());
        return new class_4588() {
            private Vertex last;

            @Override
            public class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
                Vector4f p = entry.position.transform(new Vector4f(x, y, z, 1.0F));
                last = new Vertex();
                last.x = p.x;
                last.y = p.y;
                last.z = p.z;
                vertices.add(last);
                return this;
            }

            @Override
            public class_4588 method_1336(int red, int green, int blue, int alpha) {
                last.red = red;
                last.green = green;
                last.blue = blue;
                last.alpha = alpha;
                return this;
            }

            @Override
            public class_4588 method_22913(float u, float v) {
                last.u = u;
                last.v = v;
                return this;
            }

            @Override
            public class_4588 method_22922(int overlay) {
                last.overlay = overlay;
                return this;
            }

            @Override
            public class_4588 method_60803(int light) {
                last.light = light;
                return this;
            }

            @Override
            public class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
                Vector3f n = entry.normal.transform(new Vector3f(x, y, z)).normalize();
                last.nx = n.x;
                last.ny = n.y;
                last.nz = n.z;
                return this;
            }
        };
    }

    public List<Vertex> vertices(class_2960 texture) {
        // A texture whose layer was never requested gives an empty list rather than an error.
        return layers.getOrDefault(class_1921.method_23578(texture), List.of());
    }
}
