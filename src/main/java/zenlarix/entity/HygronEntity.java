/*
 * Zombie-based hostile mob whose behaviour depends on its registered entity type: getProfile maps
 * the type to a HygronProfile, and the profile's flags switch on extra tick actions and damage
 * reduction. Each living server tick re-picks a target when needed, then runs profile-specific
 * actions on timers derived from tacticalTimer. Incoming damage is scaled by the shield and
 * low-health elite rules before the vanilla handler runs. One class backs many registered types,
 * so every behaviour choice is made at runtime from method_5864.
 */
package zenlarix.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1301;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1642;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import zenlarix.TheVirusMod;

public class HygronEntity extends class_1642 {
    /**
     * Shared clock for retargeting and for every periodic ability; it only advances on the server
     * while the mob is alive.
     */
    private int tacticalTimer;

    public HygronEntity(class_1299<? extends class_1642> entityType, class_1937 world) {
        super(entityType, world);
        // Experience reward is 20 for elite profiles (SIEGE, COMMANDER) and 8 otherwise;
        // getProfile already works here because the entity type is set by the superclass
        // constructor.
        this.field_6194 = getProfile().elite() ? 20 : 8;
    }

    /**
     * Zombie base attributes overridden to 36 max health, 6 attack damage, 0.29 movement speed, 48
     * follow range, 4 armor and 0.15 knockback resistance.
     */
    public static class_5132.class_5133 createHygronAttributes() {
        return class_1642.method_26940()
            .method_26868(class_5134.field_23716, 36.0D)
            .method_26868(class_5134.field_23721, 6.0D)
            .method_26868(class_5134.field_23719, 0.29D)
            .method_26868(class_5134.field_23717, 48.0D)
            .method_26868(class_5134.field_23724, 4.0D)
            .method_26868(class_5134.field_23718, 0.15D);
    }

    @Override
    protected boolean method_7216() {
        return false;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        HygronProfile profile = getProfile();
        // A dead Hygron runs only the vanilla tick through its death animation.
        if (method_37908().method_8608() || !(method_37908() instanceof class_3218 serverWorld) || !method_5805()) {
            return;
        }

        tacticalTimer++;
        // The mob retargets when it has no live target, and also every 100 ticks. Adding the
        // entity id staggers the timing, so id 37 rescans when tacticalTimer is 63, 163 and so on,
        // and a crowd does not all scan in the same tick.
        if (method_5968() == null || !method_5968().method_5805() || (tacticalTimer + method_5628()) % 100 == 0) {
            // Picks the closest living entity within 22 blocks, excluding other Hygrons, the boss,
            // armor stands, and creative or spectator players; if none is found, the current
            // target is kept.
            class_1309 target = serverWorld.method_8390(class_1309.class, method_5829().method_1014(22.0),
                    entity -> entity.method_5805() && !(entity instanceof HygronEntity) && !(entity instanceof HygronBossEntity)
                            && class_1301.field_6156.test(entity) && !(entity instanceof class_1531)).stream()
                    .min((a, b) -> Double.compare(this.method_5858(a), this.method_5858(b))).orElse(null);
            if (target != null) {
                method_5980(target);
            }
        }

        // Each profile sets at most one of the engineer, caster, flying and elite flags, so a mob
        // runs at most one of these periodic abilities: every 220, 80, 40 or 360 ticks
        // respectively.
        if (profile.engineer() && tacticalTimer % 220 == 0) {
            infectNearbyBlock(serverWorld);
        }
        if (profile.caster() && method_5968() != null && tacticalTimer % 80 == 0) {
            // Gives the current target a 100-tick, level-one status effect, then plays a
            // low-pitched (0.5) sound.
            method_5968().method_6092(new class_1293(class_1294.field_5911, 100, 0));
            method_5783(class_3417.field_15203, 0.8F, 0.5F);
        }
        if (profile.flying() && tacticalTimer % 40 == 0 && method_5968() != null) {
            // Adds 0.08 of upward velocity; setting field_6037 makes the server send the changed
            // velocity to clients.
            method_18799(method_18798().method_1031(0.0D, 0.08D, 0.0D));
            this.field_6037 = true;
        }
        if (profile.elite() && tacticalTimer % 360 == 0) {
            callReinforcement(serverWorld);
        }
    }

    @Override
    public boolean method_64397(class_3218 serverLevel, class_1282 source, float amount) {
        HygronProfile profile = getProfile();
        // Shield profiles take 55% of the damage, and elites below 35% of max health take a
        // further 0.8. For example, 10 damage to a commander at 12 of 36 health: 10 × 0.55 = 5.5,
        // and since 12 < 12.6 it becomes 4.4.
        float adjusted = profile.shield() ? amount * 0.55F : amount;
        if (profile.elite() && method_6032() < method_6063() * 0.35F) {
            adjusted *= 0.8F;
        }
        return super.method_64397(serverLevel, source, adjusted);
    }

    private void infectNearbyBlock(class_3218 world) {
        class_2338 origin = method_24515();
        // Tries up to three random spots within ±3 blocks horizontally and ±1 vertically. The
        // first spot holding one of the three listed vanilla block types is replaced: one time in
        // eight with a virus nest, otherwise with corrupted stone, using flag 2 so clients get the
        // update. If no try hits, nothing changes.
        for (int tries = 0; tries < 3; tries++) {
            class_2338 pos = origin.method_10069(field_5974.method_39332(-3, 3), field_5974.method_39332(-1, 1), field_5974.method_39332(-3, 3));
            if (world.method_8320(pos).method_27852(class_2246.field_10219) || world.method_8320(pos).method_27852(class_2246.field_10566) || world.method_8320(pos).method_27852(class_2246.field_10340)) {
                world.method_8652(pos, field_5974.method_43048(8) == 0 ? TheVirusMod.VIRUS_NEST.method_9564() : TheVirusMod.CORRUPTED_STONE.method_9564(), 2);
                return;
            }
        }
    }

    private void callReinforcement(class_3218 world) {
        // No reinforcement is spawned once 18 or more living HygronEntity instances are within 40
        // blocks; the count includes this mob itself.
        if (world.method_8390(HygronEntity.class, method_5829().method_1014(40.0), class_1309::method_5805).size() >= 18) {
            return;
        }
        // Reinforcements are always the infantry type, placed within ±3 blocks horizontally at
        // this mob's height and with its rotation; a null result from creation is skipped.
        HygronEntity reinforcement = TheVirusMod.HYGRON_INFANTRY.method_5883(world, class_3730.field_16463);
        if (reinforcement != null) {
            reinforcement.method_5808(method_23317() + field_5974.method_39332(-3, 3), method_23318(), method_23321() + field_5974.method_39332(-3, 3), method_36454(), method_36455());
            world.method_8649(reinforcement);
        }
    }

    /**
     * Compares entity types by identity, and several types outside the Hygron naming share
     * profiles; any unlisted type falls back to INFANTRY.
     */
    public HygronProfile getProfile() {
        class_1299<?> type = method_5864();
        if (type == TheVirusMod.HYGRON_SHIELD_UNIT || type == TheVirusMod.HYGRON_PORTAL_GUARDIAN || type == TheVirusMod.FLESH_GOLEM) {
            return HygronProfile.SHIELD;
        }
        if (type == TheVirusMod.HYGRON_FLYING_WATCHER) {
            return HygronProfile.FLYING;
        }
        if (type == TheVirusMod.HYGRON_FAST_STALKER || type == TheVirusMod.VIRUS_SPIDER || type == TheVirusMod.INFECTED_WOLF) {
            return HygronProfile.STALKER;
        }
        if (type == TheVirusMod.HYGRON_ENGINEER) {
            return HygronProfile.ENGINEER;
        }
        if (type == TheVirusMod.HYGRON_CORRUPTION_CASTER || type == TheVirusMod.CORRUPTED_VILLAGER || type == TheVirusMod.INFECTED_ENDERMAN) {
            return HygronProfile.CASTER;
        }
        if (type == TheVirusMod.HYGRON_SIEGE_BEAST) {
            return HygronProfile.SIEGE;
        }
        if (type == TheVirusMod.HYGRON_ELITE_COMMANDER) {
            return HygronProfile.COMMANDER;
        }
        return HygronProfile.INFANTRY;
    }

    public enum HygronProfile {
        INFANTRY(false, false, false, false, false),
        SHIELD(true, false, false, false, false),
        FLYING(false, true, false, false, false),
        /**
         * STALKER has every flag false, so inside this class it behaves exactly like INFANTRY.
         */
        STALKER(false, false, false, false, false),
        ENGINEER(false, false, true, false, false),
        CASTER(false, false, false, true, false),
        SIEGE(true, false, false, false, true),
        COMMANDER(true, false, false, false, true);

        private final boolean shield;
        private final boolean flying;
        private final boolean engineer;
        private final boolean caster;
        private final boolean elite;

        HygronProfile(boolean shield, boolean flying, boolean engineer, boolean caster, boolean elite) {
            this.shield = shield;
            this.flying = flying;
            this.engineer = engineer;
            this.caster = caster;
            this.elite = elite;
        }

        public boolean shield() { return shield; }
        public boolean flying() { return flying; }
        public boolean engineer() { return engineer; }
        public boolean caster() { return caster; }
        public boolean elite() { return elite; }
    }
}
