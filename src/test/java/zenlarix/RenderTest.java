/*
 * Renders the mod's entities through the stub dispatcher into a recording consumer and checks the
 * vertices it captures. render spawns an entity of the given type at the origin with a given yaw
 * and draws it with a fixed light value. It then checks that the matrix stack is back to depth 1
 * and returns only the vertices recorded under the layer for that type's texture. The tests check
 * the count, colour, overlay, light and unit normals of each vertex, that each face's normal
 * points out of its box, that scaling by axis reaches both the base box and the boxes added to it,
 * and that a quarter turn of yaw rotates every vertex.
 */
package zenlarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.Launcher;
import net.minecraft.EntityRenderDispatcher;
import net.minecraft.RecordingVertexConsumers;
import net.minecraft.RecordingVertexConsumers.Vertex;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

class RenderTest {
    /**
     * Passed to every render and expected back unchanged on every recorded vertex.
     */
    static final int LIGHT = 0xF000F0;
    final MinecraftServer server = Launcher.start();

    List<Vertex> render(class_1299<?> type, float yaw) {
        class_3218 world = server.method_30002();
        class_1297 entity = type.method_5883(world, class_3730.field_16467);
        // Only the type's size and this yaw reach the render state in the stub dispatcher, so the
        // position set here only places the entity.
        entity.method_5808(0, 0, 0, yaw, 0);
        class_4587 matrices = new class_4587();
        RecordingVertexConsumers consumers = new RecordingVertexConsumers();
        EntityRenderDispatcher.render(entity, matrices, consumers, LIGHT);
        // A depth other than 1 after rendering means some push was left without its pop.
        assertEquals(1, matrices.depth());
        String path = class_7923.field_41177.getId(type).getPath();
        // Vertices in any other layer are ignored, so a model drawn with the wrong texture id
        // yields an empty list.
        return consumers.vertices(TheVirusMod.id("textures/entity/" + path + ".png"));
    }

    @Test
    void everyHygronAndBossIsDrawnWithItsTextureAndProfileBoxes() {
        List<class_1299<?>> types = new ArrayList<>(TheVirusMod.HYGRON_TYPES);
        types.addAll(TheVirusMod.BOSS_TYPES);
        // Boxes added to the base model for each type, in the order of HYGRON_TYPES followed by
        // BOSS_TYPES; a type past the end of this array throws.
        int[] boxes = {2, 3, 6, 6, 4, 4, 4, 4, 3, 6, 4, 9, 4, 4, 6, 4, 4, 4, 7, 4, 2, 3, 8, 3};
        for (int i = 0; i < types.size(); i++) {
            String path = class_7923.field_41177.getId(types.get(i)).getPath();
            assertNotNull(getClass().getClassLoader().getResource("assets/the-virus-mod-qzanur3z/textures/entity/" + path + ".png"), path);
            List<Vertex> vertices = render(types.get(i), 0);
            // Each box gives 6 faces of 4 vertices, 24 in all, and the base model adds one box
            // more: a type with 2 boxes must give 24 × 3 = 72.
            assertEquals(24 * (1 + boxes[i]), vertices.size(), path);
            for (Vertex v : vertices) {
                assertEquals(List.of(255, 255, 255, 255, class_4608.field_21444, LIGHT), List.of(v.red, v.green, v.blue, v.alpha, v.overlay, v.light));
                assertEquals(1.0, Math.sqrt(v.nx * v.nx + v.ny * v.ny + v.nz * v.nz), 1e-5);
            }
        }
    }

    @Test
    void eachFaceNormalPointsOutOfItsBox() {
        List<Vertex> vertices = render(TheVirusMod.HEART_OF_INFECTION, 0);
        // Vertices come in runs of 24 per box, and each corner lies on 3 of the faces, so the
        // average of a run is the box's centre.
        for (int box = 0; box < vertices.size(); box += 24) {
            float cx = 0, cy = 0, cz = 0;
            for (Vertex v : vertices.subList(box, box + 24)) {
                cx += v.x / 24;
                cy += v.y / 24;
                cz += v.z / 24;
            }
            for (Vertex v : vertices.subList(box, box + 24)) {
                // A positive dot product between the offset from the centre and the normal means
                // the face points away from the box.
                assertTrue((v.x - cx) * v.nx + (v.y - cy) * v.ny + (v.z - cz) * v.nz > 0);
            }
        }
    }

    @Test
    void thePerAxisScaleReachesTheBaseModelAndItsBoxes() {
        // The Maw Below is 3.0 wide and 2.8 high, drawn at 4.00 x 0.90 x 2.00.
        List<Vertex> vertices = render(TheVirusMod.MAW_BELOW, 0);
        // Half the width, 1.5, times 4.00 gives 6.0 in x; half the width again, times 2.00, gives
        // 3.0 in z; and the height 2.8 times 0.90 gives 2.52.
        for (Vertex v : vertices.subList(0, 24)) {
            assertEquals(6.0, Math.abs(v.x), 1e-5);
            assertTrue(Math.abs(v.y) < 1e-5 || Math.abs(v.y - 2.52) < 1e-5);
            assertEquals(3.0, Math.abs(v.z), 1e-5);
        }
        // Its first box runs 2.50 x 0.82 x 2.20 from y 0.42.
        for (Vertex v : vertices.subList(24, 48)) {
            // Half of 2.50 times 4.00 gives 5.0; y runs from 0.42 × 0.90 = 0.378 to 1.24 × 0.90 =
            // 1.116; and half of 2.20 times 2.00 gives 2.2.
            assertEquals(5.0, Math.abs(v.x), 1e-5);
            assertTrue(Math.abs(v.y - 0.378) < 1e-5 || Math.abs(v.y - 1.116) < 1e-5);
            assertEquals(2.2, Math.abs(v.z), 1e-5);
        }
    }

    @Test
    void theModelAndItsBoxesTurnWithTheBody() {
        List<Vertex> south = render(TheVirusMod.MAW_BELOW, 0);
        List<Vertex> west = render(TheVirusMod.MAW_BELOW, 90);
        // Vertices are compared index by index, so both yaws must emit them in the same order.
        for (int i = 0; i < south.size(); i++) {
            // A quarter turn takes (x, z) to (-z, x).
            assertEquals(-south.get(i).z, west.get(i).x, 1e-5, "vertex " + i);
            assertEquals(south.get(i).x, west.get(i).z, 1e-5, "vertex " + i);
        }
    }
}
