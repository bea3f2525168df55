/*
 * Registers a client-side renderer for each of the mod's custom entity types and draws extra box
 * geometry on top of each base model. onInitializeClient passes an entity type, texture name,
 * per-axis scale and a VisualProfile to registerHygronRenderer, which builds the texture
 * identifier and registers a factory for TexturedHygronRenderer. On each frame that renderer first
 * lets its class_3886 parent draw the base model with the scale and texture it overrides. It then
 * saves its own transform, rotates and scales it the same way, and emits the profile's boxes as
 * textured quads through cube, face and vertex. Several entity types share a profile, so they
 * differ only in texture and scale.
 */
package zenlarix;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_10086;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3886;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;

/**
 * Marked with Fabric's client-only environment, so this initializer and its nested renderer
 * classes belong to the client side, where registration runs once at client start.
 */
@Environment(EnvType.CLIENT)
public class TheVirusModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Arguments are the entity type, texture name, x, y and z scale, then profile. The scales
        // multiply both the base model and the profile boxes, so infantry at 1.00 on every axis
        // keeps its boxes at the sizes written in renderHygronGeometry.
        registerHygronRenderer(TheVirusMod.HYGRON_INFANTRY, "hygron_infantry", 1.00F, 1.05F, 1.00F, VisualProfile.ARMORED_SOLDIER);
        registerHygronRenderer(TheVirusMod.HYGRON_SHIELD_UNIT, "hygron_shield_unit", 1.25F, 1.05F, 0.85F, VisualProfile.SHIELD_UNIT);
        registerHygronRenderer(TheVirusMod.HYGRON_FLYING_WATCHER, "hygron_flying_watcher", 1.65F, 0.55F, 1.65F, VisualProfile.FLOATING_EYE);
        registerHygronRenderer(TheVirusMod.HYGRON_FAST_STALKER, "hygron_fast_stalker", 0.70F, 0.75F, 1.65F, VisualProfile.QUADRUPED_STALKER);
        registerHygronRenderer(TheVirusMod.HYGRON_ENGINEER, "hygron_engineer", 1.10F, 0.95F, 1.35F, VisualProfile.ENGINEER_RIG);
        registerHygronRenderer(TheVirusMod.HYGRON_CORRUPTION_CASTER, "hygron_corruption_caster", 0.90F, 1.35F, 0.90F, VisualProfile.CASTER_SPIRES);
        registerHygronRenderer(TheVirusMod.HYGRON_SIEGE_BEAST, "hygron_siege_beast", 2.30F, 1.15F, 2.90F, VisualProfile.SIEGE_BEAST);
        registerHygronRenderer(TheVirusMod.HYGRON_ELITE_COMMANDER, "hygron_elite_commander", 1.35F, 1.35F, 1.00F, VisualProfile.COMMANDER_BANNERS);
        registerHygronRenderer(TheVirusMod.HYGRON_PORTAL_GUARDIAN, "hygron_portal_guardian", 1.80F, 1.45F, 1.80F, VisualProfile.PORTAL_GUARDIAN);
        // Infected wolf reuses the stalker profile, so only its scale and texture set it apart
        // from the fast stalker.
        registerHygronRenderer(TheVirusMod.INFECTED_WOLF, "infected_wolf", 0.85F, 0.55F, 1.55F, VisualProfile.QUADRUPED_STALKER);
        // Four types share CASTER_SPIRES: this one, the corruption caster, the infected enderman
        // and the hollow choir. A change to that switch case reshapes all of them.
        registerHygronRenderer(TheVirusMod.CORRUPTED_VILLAGER, "corrupted_villager", 1.00F, 1.00F, 1.00F, VisualProfile.CASTER_SPIRES);
        registerHygronRenderer(TheVirusMod.VIRUS_SPIDER, "virus_spider", 2.10F, 0.45F, 2.10F, VisualProfile.SPIDER_MASS);
        registerHygronRenderer(TheVirusMod.FLESH_GOLEM, "flesh_golem", 2.10F, 1.70F, 1.45F, VisualProfile.FLESH_GOLEM);
        registerHygronRenderer(TheVirusMod.INFECTED_ENDERMAN, "infected_enderman", 0.80F, 1.75F, 0.80F, VisualProfile.CASTER_SPIRES);
        // Shows how scale and box sizes combine: the FLOATING_EYE body box is 1.50 wide, so at
        // scaleX 3.40 it spans 5.10 units, against 2.475 for the flying watcher at 1.65.
        registerHygronRenderer(TheVirusMod.WATCHER_OF_FLESH, "watcher_of_flesh", 3.40F, 1.40F, 3.40F, VisualProfile.FLOATING_EYE);
        // Shares the FLESH_GOLEM profile, which in turn shares its switch case with SIEGE_BEAST.
        registerHygronRenderer(TheVirusMod.GRAVEMIND_COLOSSUS, "gravemind_colossus", 2.70F, 2.60F, 1.80F, VisualProfile.FLESH_GOLEM);
        registerHygronRenderer(TheVirusMod.VX_09_THE_BUILDER, "vx_09_the_builder", 2.00F, 2.00F, 2.00F, VisualProfile.ENGINEER_RIG);
        registerHygronRenderer(TheVirusMod.HOLLOW_CHOIR, "hollow_choir", 1.30F, 1.75F, 1.30F, VisualProfile.CASTER_SPIRES);
        registerHygronRenderer(TheVirusMod.MAW_BELOW, "maw_below", 4.00F, 0.90F, 2.00F, VisualProfile.WORM_MAW);
        registerHygronRenderer(TheVirusMod.ASTRAX_SKYBREAKER, "astrax_skybreaker", 3.20F, 1.35F, 4.20F, VisualProfile.WINGED_BEAST);
        registerHygronRenderer(TheVirusMod.MIRROR_KING, "mirror_king", 1.15F, 1.70F, 0.75F, VisualProfile.MIRROR_KING);
        registerHygronRenderer(TheVirusMod.NEXUS_0, "nexus_0", 2.60F, 2.10F, 2.60F, VisualProfile.NEXUS_CORE);
        registerHygronRenderer(TheVirusMod.HEART_OF_INFECTION, "heart_of_infection", 4.50F, 3.40F, 4.50F, VisualProfile.HEART_MASS);
        registerHygronRenderer(TheVirusMod.FINILIZED, "finilized", 1.20F, 1.45F, 1.20F, VisualProfile.FINILIZED);
    }

    /**
     * Builds the texture id once and registers a factory lambda that the registry calls with a
     * renderer context. Every renderer made for this type captures the same texture, scales and
     * profile. T is bounded by class_1642, so only entity types of that class can be passed.
     */
    private static <T extends class_1642> void registerHygronRenderer(
            class_1299<T> type,
            String textureName,
            float scaleX,
            float scaleY,
            float scaleZ,
            VisualProfile profile
    ) {
        // For example, "infected_wolf" gives the path textures/entity/infected_wolf.png, resolved
        // through TheVirusMod.id.
        class_2960 texture = TheVirusMod.id("textures/entity/" + textureName + ".png");
        EntityRendererRegistry.register(type, context -> new TexturedHygronRenderer(context, texture, scaleX, scaleY, scaleZ, profile));
    }

    /**
     * Chooses which box set renderHygronGeometry draws. Each constant has its own switch case
     * except SIEGE_BEAST and FLESH_GOLEM, which share one. The switch has no default, so a
     * constant added here draws nothing extra until a case is written for it.
     */
    @Environment(EnvType.CLIENT)
    private enum VisualProfile {
        ARMORED_SOLDIER,
        SHIELD_UNIT,
        FLOATING_EYE,
        QUADRUPED_STALKER,
        ENGINEER_RIG,
        CASTER_SPIRES,
        SIEGE_BEAST,
        COMMANDER_BANNERS,
        PORTAL_GUARDIAN,
        SPIDER_MASS,
        FLESH_GOLEM,
        WORM_MAW,
        WINGED_BEAST,
        MIRROR_KING,
        NEXUS_CORE,
        HEART_MASS,
        FINILIZED
    }

    /**
     * Extends class_3886 so the parent draws the base model, and adds per-axis scaling, a fixed
     * texture and the profile boxes. All its fields are final and set only in the constructor.
     */
    @Environment(EnvType.CLIENT)
    private static final class TexturedHygronRenderer extends class_3886 {
        /**
         * Serves both as the base model's texture through method_4163 and as the render layer
         * texture for the extra boxes, so one PNG skins both.
         */
        private final class_2960 texture;
        /**
         * Per-axis scale factors applied by scale. A value of 1.0 leaves an axis unchanged;
         * because the same factors reach the boxes, a zero would flatten both model and boxes on
         * that axis.
         */
        private final float scaleX;
        private final float scaleY;
        private final float scaleZ;
        private final VisualProfile profile;

        private TexturedHygronRenderer(
                class_5617.class_5618 context,
                class_2960 texture,
                float scaleX,
                float scaleY,
                float scaleZ,
                VisualProfile profile
        ) {
            super(context);
            this.texture = texture;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.scaleZ = scaleZ;
            this.profile = profile;
        }

        public void render(
                class_10086 state,
                class_4587 matrices,
                class_4597 vertexConsumers,
                int light
        ) {
            // Calling the parent's method_4054 directly runs the base drawing rather than the
            // override below, which routes back into this method and would recurse without end.
            super.method_4054(state, matrices, vertexConsumers, light);
            // The extra boxes are drawn after the base model. The parent has popped its transform
            // by then, so renderHygronGeometry turns and scales them as the body.
            this.renderHygronGeometry(state, matrices, vertexConsumers, light);
        }

        /**
         * Multiplies the current transform by the three factors, then applies the parent's own
         * scaling on top. The two combine, so for a shield unit an x length of 1 becomes 1.25
         * times whatever factor the parent adds.
         */
        protected void scale(class_10086 state, class_4587 matrices) {
            matrices.method_22905(this.scaleX, this.scaleY, this.scaleZ);
            super.method_4042(state, matrices);
        }

        @Override
        public class_2960 method_4163(class_10086 state) {
            return this.texture;
        }

        // Engine render entry point, routed to render
        @Override
        public void method_4054(class_10086 state, class_4587 matrices, class_4597 vertexConsumers, int light) {
            this.render(state, matrices, vertexConsumers, light);
        }

        // Engine scale entry point, routed to scale
        @Override
        protected void method_4042(class_10086 state, class_4587 matrices) {
            this.scale(state, matrices);
        }

        /**
         * Box coordinates are given before scaling and mostly centered on zero in x and z, so a
         * box from -0.42 to 0.42 stays centered under any scale.
         */
        private void renderHygronGeometry(class_10086 state, class_4587 matrices, class_4597 vertexConsumers, int light) {
            // Saves the transform so the rotation and scale below affect only these boxes. The
            // matching call at the end of the method restores it for whatever draws next.
            matrices.method_22903();
            // Turns the boxes by 180 minus field_53446 degrees: with field_53446 at 90 they turn
            // 90 degrees, and at 180 they are not turned. This comes before scale so the scale
            // axes follow the turned body.
            matrices.method_22907(class_7833.field_40716.method_23214(180.0F - state.field_53446));
            // Reuses scale so the boxes get the same per-axis and parent factors as the base
            // model; without it they would be drawn at unscaled size.
            this.scale(state, matrices);

            // The render layer is built from the same texture, and every face maps the whole
            // texture, so the PNG must read well when stretched over a single face.
            class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23578(this.texture));
            switch (this.profile) {
                case ARMORED_SOLDIER -> {
                    // Each cube call takes a corner, then width, height and depth. Here x runs
                    // from -0.42 to 0.42, y from 1.15 to 1.27 and z from -0.22 to 0.22, a thin
                    // slab centered on the body.
                    this.cube(matrices, consumer, light, -0.42F, 1.15F, -0.22F, 0.84F, 0.12F, 0.44F);
                    this.cube(matrices, consumer, light, -0.16F, 1.88F, -0.16F, 0.32F, 0.50F, 0.32F);
                }
                case SHIELD_UNIT -> {
                    this.cube(matrices, consumer, light, -0.78F, 0.45F, -0.58F, 0.18F, 1.25F, 0.16F);
                    this.cube(matrices, consumer, light, -0.88F, 0.72F, -0.64F, 0.36F, 0.58F, 0.12F);
                    this.cube(matrices, consumer, light, 0.26F, 1.80F, -0.16F, 0.28F, 0.42F, 0.28F);
                }
                case FLOATING_EYE -> {
                    this.cube(matrices, consumer, light, -0.75F, 1.00F, -0.75F, 1.50F, 1.00F, 1.50F);
                    this.cube(matrices, consumer, light, -0.18F, 1.34F, -0.98F, 0.36F, 0.36F, 0.25F);
                    // Four columns start at x -0.92, -0.30, 0.32 and 0.94, spaced 0.62 apart. Each
                    // is 0.18 wide, so the last ends at 1.12.
                    for (int i = 0; i < 4; i++) {
                        this.cube(matrices, consumer, light, -0.92F + (i * 0.62F), 0.45F, -0.08F, 0.18F, 0.75F, 0.18F);
                    }
                }
                case QUADRUPED_STALKER -> {
                    this.cube(matrices, consumer, light, -0.62F, 0.55F, -0.95F, 1.24F, 0.45F, 1.90F);
                    this.cube(matrices, consumer, light, -0.28F, 0.78F, -1.22F, 0.56F, 0.38F, 0.45F);
                    // The nested loops give four boxes, one for each pairing of the two x and two
                    // z positions, all spanning y 0.05 to 0.63.
                    for (float x : new float[] {-0.48F, 0.36F}) {
                        for (float z : new float[] {-0.72F, 0.58F}) {
                            this.cube(matrices, consumer, light, x, 0.05F, z, 0.18F, 0.58F, 0.18F);
                        }
                    }
                }
                case ENGINEER_RIG -> {
                    this.cube(matrices, consumer, light, -0.62F, 0.85F, 0.18F, 1.24F, 1.05F, 0.28F);
                    this.cube(matrices, consumer, light, -0.95F, 1.12F, 0.05F, 0.36F, 0.36F, 0.36F);
                    this.cube(matrices, consumer, light, 0.59F, 1.12F, 0.05F, 0.36F, 0.36F, 0.36F);
                    this.cube(matrices, consumer, light, -0.12F, 1.90F, 0F, 0.24F, 0.85F, 0.24F);
                }
                case CASTER_SPIRES -> {
                    this.cube(matrices, consumer, light, -0.18F, 1.85F, -0.18F, 0.36F, 0.72F, 0.36F);
                    this.cube(matrices, consumer, light, -0.68F, 1.20F, 0.12F, 0.24F, 0.92F, 0.24F);
                    this.cube(matrices, consumer, light, 0.44F, 1.20F, 0.12F, 0.24F, 0.92F, 0.24F);
                    this.cube(matrices, consumer, light, -0.48F, 0.85F, -0.42F, 0.96F, 0.16F, 0.84F);
                }
                // Both profiles draw the same four boxes, so the entity types using them differ
                // only in scale and texture.
                case SIEGE_BEAST, FLESH_GOLEM -> {
                    this.cube(matrices, consumer, light, -0.86F, 0.75F, -0.62F, 1.72F, 1.30F, 1.24F);
                    // The two side boxes mirror each other: this one spans x -1.15 to -0.83 and
                    // the next spans 0.83 to 1.15.
                    this.cube(matrices, consumer, light, -1.15F, 1.30F, -0.48F, 0.32F, 0.95F, 0.96F);
                    this.cube(matrices, consumer, light, 0.83F, 1.30F, -0.48F, 0.32F, 0.95F, 0.96F);
                    this.cube(matrices, consumer, light, -0.28F, 2.05F, -0.28F, 0.56F, 0.55F, 0.56F);
                }
                case COMMANDER_BANNERS -> {
                    this.cube(matrices, consumer, light, -0.72F, 1.45F, 0.22F, 0.22F, 1.35F, 0.08F);
                    this.cube(matrices, consumer, light, 0.50F, 1.45F, 0.22F, 0.22F, 1.35F, 0.08F);
                    this.cube(matrices, consumer, light, -0.95F, 1.85F, 0.28F, 0.45F, 0.72F, 0.06F);
                    this.cube(matrices, consumer, light, 0.50F, 1.85F, 0.28F, 0.45F, 0.72F, 0.06F);
                }
                case PORTAL_GUARDIAN -> {
                    this.cube(matrices, consumer, light, -1.00F, 0.85F, -1.00F, 2.00F, 0.30F, 2.00F);
                    this.cube(matrices, consumer, light, -0.82F, 1.65F, -0.12F, 1.64F, 0.25F, 0.24F);
                    this.cube(matrices, consumer, light, -0.12F, 1.65F, -0.82F, 0.24F, 0.25F, 1.64F);
                }
                case SPIDER_MASS -> {
                    this.cube(matrices, consumer, light, -0.90F, 0.55F, -0.75F, 1.80F, 0.55F, 1.50F);
                    // Draws eight boxes in all, a left and a right one at each of four z
                    // positions. The left spans x -1.25 to -0.87 and the right 0.87 to 1.25, so
                    // they mirror around zero.
                    for (float z : new float[] {-0.62F, -0.18F, 0.26F, 0.70F}) {
                        this.cube(matrices, consumer, light, -1.25F, 0.25F, z, 0.38F, 0.18F, 0.16F);
                        this.cube(matrices, consumer, light, 0.87F, 0.25F, z, 0.38F, 0.18F, 0.16F);
                    }
                }
                case WORM_MAW -> {
                    this.cube(matrices, consumer, light, -1.25F, 0.42F, -1.10F, 2.50F, 0.82F, 2.20F);
                    this.cube(matrices, consumer, light, -0.72F, 0.78F, -1.42F, 1.44F, 0.42F, 0.38F);
                    // Five teeth start at x -0.95, -0.47, 0.01, 0.49 and 0.97, all at z -1.38,
                    // near the front of the mouth box.
                    for (int i = 0; i < 5; i++) {
                        this.cube(matrices, consumer, light, -0.95F + (i * 0.48F), 1.10F, -1.38F, 0.18F, 0.36F, 0.18F);
                    }
                }
                case WINGED_BEAST -> {
                    this.cube(matrices, consumer, light, -0.90F, 0.95F, -0.72F, 1.80F, 0.80F, 1.44F);
                    this.cube(matrices, consumer, light, -2.35F, 1.05F, 0.02F, 1.55F, 0.14F, 0.75F);
                    this.cube(matrices, consumer, light, 0.80F, 1.05F, 0.02F, 1.55F, 0.14F, 0.75F);
                    this.cube(matrices, consumer, light, -0.30F, 1.68F, -1.02F, 0.60F, 0.55F, 0.55F);
                }
                case MIRROR_KING -> {
                    this.cube(matrices, consumer, light, -0.55F, 1.00F, -0.09F, 1.10F, 1.70F, 0.18F);
                    this.cube(matrices, consumer, light, -0.18F, 2.60F, -0.18F, 0.36F, 0.55F, 0.36F);
                }
                case NEXUS_CORE -> {
                    this.cube(matrices, consumer, light, -0.95F, 0.65F, -0.95F, 1.90F, 1.90F, 1.90F);
                    this.cube(matrices, consumer, light, -1.35F, 1.35F, -0.12F, 2.70F, 0.24F, 0.24F);
                    this.cube(matrices, consumer, light, -0.12F, 1.35F, -1.35F, 0.24F, 0.24F, 2.70F);
                }
                case HEART_MASS -> {
                    this.cube(matrices, consumer, light, -1.15F, 0.72F, -1.15F, 2.30F, 2.20F, 2.30F);
                    // Six columns run from x -1.55 to 1.55 in steps of 0.62, and the last ends at
                    // 1.77. Both end columns reach past the body box's edges at -1.15 and 1.15, so
                    // they stick out on both sides.
                    for (int i = 0; i < 6; i++) {
                        this.cube(matrices, consumer, light, -1.55F + (i * 0.62F), 0.32F, -0.08F, 0.22F, 0.80F, 0.22F);
                    }
                    this.cube(matrices, consumer, light, -0.28F, 2.75F, -0.28F, 0.56F, 0.85F, 0.56F);
                }
                case FINILIZED -> {
                    this.cube(matrices, consumer, light, -0.52F, 1.05F, -0.52F, 1.04F, 0.18F, 1.04F);
                    this.cube(matrices, consumer, light, -0.18F, 2.00F, -0.18F, 0.36F, 0.70F, 0.36F);
                    this.cube(matrices, consumer, light, 0.58F, 0.78F, -0.06F, 0.18F, 1.65F, 0.18F);
                }
            }

            // Must pair with the save at the start; leaving it out would carry this rotation and
            // scale into later drawing.
            matrices.method_22909();
        }

        /**
         * Takes a minimum corner and sizes. A negative size would swap the corners, so each face
         * would sit on the side opposite its normal; a zero size gives a flat box whose opposite
         * faces coincide.
         */
        private void cube(
                class_4587 matrices,
                class_4588 consumer,
                int light,
                float x,
                float y,
                float z,
                float w,
                float h,
                float d
        ) {
            // The current entry carries the transform that vertex applies to both positions and
            // normals, so all six faces share the same rotation and scale.
            class_4587.class_4665 entry = matrices.method_23760();
            // Far corner: for example, x 0.59 with w 0.36 gives x2 0.95.
            float x2 = x + w;
            float y2 = y + h;
            float z2 = z + d;

            // Faces come in the order +z, -z, +y, -y, +x, -x. Each lists its four corners going
            // around its edge, followed by its unit normal.
            this.face(entry, consumer, light, x, y, z2, x2, y, z2, x2, y2, z2, x, y2, z2, 0F, 0F, 1F);
            this.face(entry, consumer, light, x2, y, z, x, y, z, x, y2, z, x2, y2, z, 0F, 0F, -1F);
            this.face(entry, consumer, light, x, y2, z, x, y2, z2, x2, y2, z2, x2, y2, z, 0F, 1F, 0F);
            this.face(entry, consumer, light, x, y, z, x2, y, z, x2, y, z2, x, y, z2, 0F, -1F, 0F);
            this.face(entry, consumer, light, x2, y, z2, x2, y, z, x2, y2, z, x2, y2, z2, 1F, 0F, 0F);
            this.face(entry, consumer, light, x, y, z, x, y, z2, x, y2, z2, x, y2, z, -1F, 0F, 0F);
        }

        /**
         * Emits one quad as four vertices. The UVs (0,0), (1,0), (1,1) and (0,1) stretch the whole
         * texture across the face whatever its size, and all four vertices share the flat normal
         * passed in.
         */
        private void face(
                class_4587.class_4665 entry,
                class_4588 consumer,
                int light,
                float x1,
                float y1,
                float z1,
                float x2,
                float y2,
                float z2,
                float x3,
                float y3,
                float z3,
                float x4,
                float y4,
                float z4,
                float nx,
                float ny,
                float nz
        ) {
            this.vertex(entry, consumer, light, x1, y1, z1, 0F, 0F, nx, ny, nz);
            this.vertex(entry, consumer, light, x2, y2, z2, 1F, 0F, nx, ny, nz);
            this.vertex(entry, consumer, light, x3, y3, z3, 1F, 1F, nx, ny, nz);
            this.vertex(entry, consumer, light, x4, y4, z4, 0F, 1F, nx, ny, nz);
        }

        private void vertex(
                class_4587.class_4665 entry,
                class_4588 consumer,
                int light,
                float x,
                float y,
                float z,
                float u,
                float v,
                float nx,
                float ny,
                float nz
        ) {
            // Color is opaque white, so the texture shows unchanged. The overlay is the fixed
            // class_4608.field_21444 value, not taken from the entity state, and light is the
            // value handed down from render.
            consumer.method_56824(entry, x, y, z)
                .method_1336(255, 255, 255, 255)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_60803(light)
                .method_60831(entry, nx, ny, nz);
        }
    }
}
