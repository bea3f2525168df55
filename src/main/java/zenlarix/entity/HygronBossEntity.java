/*
 * Runs a multi-form raid boss on the server. One entity class serves every boss type in
 * TheVirusMod, and the entity type (method_5864) picks which power rotation, damage rule and rage
 * attack apply. Each server tick refreshes the boss bar, restores expired temporary blocks, works
 * out the phase from the health ratio and retargets, then fires timed powers whose cooldowns
 * shrink with phase and raid index. The powers share helpers for area damage, knockback, minion
 * spawning and block changes. Blocks changed through the temporary list are put back by timer, on
 * death or on removal, and a defeat is reported to HygronInvasionManager.
 */
package zenlarix.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1301;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1324;
import net.minecraft.class_1538;
import net.minecraft.class_1588;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

import zenlarix.TheVirusMod;
import zenlarix.system.HygronInvasionManager;

public class HygronBossEntity extends class_1642 {
    /**
     * Flag value passed to every method_8652 block write in this class, including the restores, so
     * placing and restoring use the same update behaviour.
     */
    private static final int BLOCK_UPDATE_FLAGS = 2;
    /**
     * Upper bound on the temporaryBlocks list; placeTemporary and tunnelCollapse skip new changes
     * once it is full. One buildRing (18 posts of 3 = 54 blocks) plus one rebuildArena (28 tries)
     * can nearly fill it, and later placements are dropped until entries expire.
     */
    private static final int MAX_TEMPORARY_BLOCKS = 96;
    /**
     * Cap on living HygronEntity instances in the 48-block box around the boss; summon and
     * clonePlayers count them first and only spawn into the remaining room.
     */
    private static final int MAX_BOSS_MINIONS_NEARBY = 22;

    /**
     * Current phase: 1 to 4 from the health ratio in updatePhase, or 5 once the FINILIZED fake
     * death has fired. Many damage formulas add it directly, so in phase 3 an 8-point laser deals
     * 11.
     */
    private int phase = 1;
    /**
     * Counts living server ticks. Every periodic check in method_5773 takes it modulo an interval,
     * so a power first fires when the counter equals its interval.
     */
    private int specialTimer;
    /**
     * Running counter for the power rotation. performRaidMechanic reads it modulo 8 (10 for
     * FINILIZED) and then advances it, so the powers come in a fixed cycle.
     */
    private int powerIndex;
    /**
     * Remaining ticks of the NEXUS_0 firewall. nexusPower case 3 sets it to 120, and method_5773
     * counts it down once per tick while method_64397 scales incoming damage.
     */
    private int firewallTicks;
    /**
     * Makes the FINILIZED fake death fire once only. After it is set, updatePhase also holds the
     * phase at 5.
     */
    private boolean fakeDeathTriggered;
    /**
     * -1 means the ladder was never configured; getRaidIndex then falls back to the boss type's
     * position in BOSS_TYPES.
     */
    private int configuredRaidIndex = -1;
    private final List<TemporaryBlock> temporaryBlocks = new ArrayList<>();
    /**
     * Server-side boss bar. Its viewers are managed by hand through bossBarPlayerIds in
     * updateBossBar, not left to entity tracking.
     */
    private final class_3213 bossBar = new class_3213(
            class_2561.method_43470("Hygron Raid Boss"),
            class_1259.class_1260.field_5784,
            class_1259.class_1261.field_5795
    );
    /**
     * UUIDs of players currently added to bossBar. Each player is added only once, and players who
     * leave the 96-block range can be looked up by UUID and removed.
     */
    private final Set<UUID> bossBarPlayerIds = new HashSet<>();
    /**
     * Sticky flag: nothing in the class resets it once clearBossBar runs, so the bar stays hidden
     * for the rest of this entity's life.
     */
    private boolean bossBarClosed;

    public HygronBossEntity(class_1299<? extends class_1642> entityType, class_1937 world) {
        super(entityType, world);
        // Base value of field_6194 for raid index 0; configureForRaidLadder raises it by 18 per
        // index.
        this.field_6194 = 80;
    }

    /**
     * Scales the attributes to a ladder position; a negative index is clamped to 0. For index 5:
     * max health 530, attack 13 + 5 * 1.8 = 22, armor 12 + 5 * 1.2 = 18, movement 0.25 + min(0.08,
     * 0.03) = 0.28, and field_6194 80 + 90 = 170. Movement stops growing at index 14, where 14 *
     * 0.006 = 0.084 passes the 0.08 cap. Index 0 gives the same values as createBossAttributes.
     */
    public void configureForRaidLadder(int raidIndex) {
        this.configuredRaidIndex = Math.max(0, raidIndex);
        double ladderHealth = maxHealthForRaidIndex(this.configuredRaidIndex);

        class_1324 maxHealth = this.method_5996(class_5134.field_23716);
        class_1324 attackDamage = this.method_5996(class_5134.field_23721);
        class_1324 armor = this.method_5996(class_5134.field_23724);
        class_1324 movement = this.method_5996(class_5134.field_23719);
        // Each attribute instance is null-checked on its own, so a missing one is left unscaled
        // while the others still apply.
        if (maxHealth != null) {
            maxHealth.method_6192(ladderHealth);
        }

        if (attackDamage != null) {
            attackDamage.method_6192(13.0 + this.configuredRaidIndex * 1.8);
        }

        if (armor != null) {
            armor.method_6192(12.0 + this.configuredRaidIndex * 1.2);
        }

        if (movement != null) {
            movement.method_6192(0.25 + Math.min(0.08, this.configuredRaidIndex * 0.006));
        }

        // Health is set only after the max attribute has been raised, so the boss starts at the
        // full ladder value instead of being held to the old 220 max.
        this.method_6033((float) ladderHealth);
        this.field_6194 = 80 + this.configuredRaidIndex * 18;
    }

    /**
     * Health grows 55 per index, plus 35 more per index above 4. Index 0 gives 220, index 3 gives
     * 385, and index 6 gives 220 + 330 + 70 = 620. Negative input counts as 0. The method is
     * static and needs no entity.
     */
    public static double maxHealthForRaidIndex(int raidIndex) {
        int index = Math.max(0, raidIndex);
        return 220.0 + index * 55.0 + Math.max(0, index - 4) * 35.0;
    }

    /**
     * These defaults equal the index-0 ladder values for health, attack, movement and armor. The
     * other two attributes set here (96 and 0.75) are never changed by configureForRaidLadder.
     */
    public static class_5132.class_5133 createBossAttributes() {
        return class_1642.method_26940()
                .method_26868(class_5134.field_23716, 220.0)
                .method_26868(class_5134.field_23721, 13.0)
                .method_26868(class_5134.field_23719, 0.25)
                .method_26868(class_5134.field_23717, 96.0)
                .method_26868(class_5134.field_23724, 12.0)
                .method_26868(class_5134.field_23718, 0.75);
    }

    /**
     * Returns false for every boss type, replacing the inherited answer.
     */
    @Override
    protected boolean method_7216() {
        return false;
    }

    /**
     * Runs the per-tick loop in a fixed order: the bar and firewall first, then temporary-block
     * expiry, then updatePhase and acquireTarget. This way the powers fired at the end already use
     * this tick's phase and target.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        // Every mechanic below changes the server world, so client copies only run the vanilla
        // tick, and so does a dead boss through its death animation.
        if (this.method_37908().method_8608() || !(this.method_37908() instanceof class_3218 world) || !this.method_5805()) {
            return;
        }

        // Only incremented after the guard passes, so the counter counts living server ticks only.
        this.specialTimer++;
        this.updateBossBar(world);
        if (this.firewallTicks > 0) {
            this.firewallTicks--;
            world.method_65096(class_2398.field_29644, this.method_23317(), this.method_23318() + 1.2, this.method_23321(), 5, 1.0, 1.0, 1.0, 0.03);
        }

        this.tickTemporaryBlocks(world);
        this.updatePhase(world);
        this.acquireTarget(world);

        // Gap between rotation powers: 128 minus 10 per phase, minus 12 more for FINILIZED in
        // phase 5. Phase 1 gives 118, phase 4 gives 88, and FINILIZED in phase 5 gives 128 - 50 -
        // 12 = 66. Because the divisor changes with the phase, the next firing comes when the
        // timer next lands on a multiple of the new value.
        int cooldown = Math.max(56, 128 - this.phase * 10 - (this.method_5864() == TheVirusMod.FINILIZED && this.phase >= 5 ? 12 : 0));
        if (this.specialTimer % cooldown == 0) {
            this.performRaidMechanic(world);
            // The bonus power fires on the same tick as the rotation power. The gate reads
            // configuredRaidIndex, so an unconfigured boss only gets the bonus from phase 3, even
            // if its BOSS_TYPES position is 4 or more.
            if (this.configuredRaidIndex >= 4 || this.phase >= 3) {
                this.performLadderBonusPower(world);
            }
        }
        // The aura interval shrinks by 7 ticks per raid index from 170 and is floored at 90. Index
        // 5 gives 135; index 12 gives 170 - 84 = 86, which is raised to 90.
        if (this.specialTimer % Math.max(90, 170 - this.getRaidIndex() * 7) == 0) {
            this.performBossAura(world);
        }
        // Only three boss types have a rage action; for any other type performRagePressure falls
        // through every branch and does nothing.
        if (this.phase >= 4 && this.specialTimer % 80 == 0) {
            this.performRagePressure(world);
        }
    }

    /**
     * Prefers the configured ladder index. Otherwise it uses the position of this entity's type in
     * BOSS_TYPES, and a type missing from the list (indexOf returns -1) counts as 0.
     */
    private int getRaidIndex() {
        if (this.configuredRaidIndex >= 0) {
            return this.configuredRaidIndex;
        }
        return Math.max(0, TheVirusMod.BOSS_TYPES.indexOf(this.method_5864()));
    }

    private void performBossAura(class_3218 world) {
        int index = this.getRaidIndex();
        // Only index 0 in phase 1 is skipped. Index 0 from phase 2 on still gets the self effect
        // at amplifier 0 and the particles, but no player effects, which start at index 1.
        if (index <= 0 && this.phase < 2) {
            return;
        }

        // Amplifiers climb with the index and cap at 2. The first effect uses index / 4, so index
        // 4 gives 1 and index 8 gives 2. The second uses index / 5, so index 5 gives 1.
        this.method_6092(new class_1293(class_1294.field_5907, 80, Math.min(2, index / 4)));
        if (index >= 2) {
            this.method_6092(new class_1293(class_1294.field_5910, 80, Math.min(2, index / 5)));
        }
        if (index >= 5) {
            this.method_6092(new class_1293(class_1294.field_5904, 80, 0));
        }

        // The radius grows 2 blocks per index from 28. From index 3, each player takes 1.5 + phase
        // + 0.35 per index, so index 4 in phase 2 deals 1.5 + 2 + 1.4 = 4.9. From index 6, players
        // are also knocked away with strength 0.45 plus 0.08 per phase.
        this.nearbyPlayers(world, 28 + index * 2).forEach(player -> {
            if (index >= 1) {
                player.method_6092(new class_1293(class_1294.field_5911, 70, 0));
            }
            if (index >= 3) {
                player.method_64397(world, this.method_48923().method_48831(), 1.5F + this.phase + index * 0.35F);
            }
            if (index >= 6) {
                this.knockAway(player, 0.45 + this.phase * 0.08);
            }
        });

        world.method_65096(class_2398.field_22248, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 25 + index * 2, 3.0 + index * 0.25, 0.8, 3.0 + index * 0.25, 0.03);
    }

    /**
     * Adds a second power on a cooldown tick, chosen by raid index tier: 8 and up, 6 and up, or 4
     * and up (or phase 3 and up). Each tier announces itself and then flips a coin (method_43056)
     * between two powers. Below index 4 in phases 1 and 2, nothing happens. In the top tier the
     * radius is 18 plus 2 per phase, so phase 3 gives 24 blocks.
     */
    private void performLadderBonusPower(class_3218 world) {
        int index = this.getRaidIndex();
        if (index >= 8) {
            this.announce(world, "High-ladder apocalypse surge adds an extra raid mechanic!");
            if (this.field_5974.method_43056()) {
                this.poisonCloud(world, 18 + this.phase * 2);
            } else {
                this.shockwave(world, 18 + this.phase * 2, 5 + this.phase, 1.15, "Apocalypse Surge");
            }
        } else if (index >= 6) {
            this.announce(world, "High-ladder reality fracture adds a second power!");
            if (this.field_5974.method_43056()) {
                this.lightningBarrage(world, 2 + this.phase);
            } else {
                this.laserGrid(world);
            }
        } else if (index >= 4 || this.phase >= 3) {
            this.announce(world, "The boss adapts with an extra Hygron power!");
            if (this.field_5974.method_43056()) {
                this.summon(world, TheVirusMod.HYGRON_FAST_STALKER, 1 + this.phase);
            } else {
                this.corruptUnderPlayers(world, 2);
            }
        }
    }

    /**
     * Applies per-type damage rules before the inherited handler: the NEXUS_0 firewall scaling,
     * the MIRROR_KING reflection, and the FINILIZED fake death with its later 0.72 reduction. For
     * a 20-point hit, a firewalled NEXUS_0 passes on 20 * 0.08 = 1.6, and a FINILIZED in phase 5
     * takes 14.4.
     */
    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (this.method_5864() == TheVirusMod.NEXUS_0 && this.firewallTicks > 0) {
            this.announce(world, "Digital Firewall absorbs the strike!");
            amount *= 0.08F;
        }

        // Reflection only needs the source's attacker to be a class_1309. The chance is 30
        // percent, or 55 percent from phase 4. Reflected damage is 45 percent of the hit with a
        // floor of 2, so a 10-point hit returns 4.5 and a 3-point hit returns 2. The boss still
        // takes the hit in full afterwards.
        if (this.method_5864() == TheVirusMod.MIRROR_KING && source.method_5529() instanceof class_1309 attacker
                && this.field_5974.method_43057() < (this.phase >= 4 ? 0.55F : 0.30F)) {
            attacker.method_64397(world, this.method_48923().method_48818(this), Math.max(2.0F, amount * 0.45F));
            this.announce(world, "Mirror Counter reflects your damage!");
        }

        // Fires once, when the hit would leave 1 or less health. The boss is set to 45 percent of
        // max health and phase 5, and a power-2 explosion goes off at its position. Returning
        // false means the triggering hit never reaches the inherited handler. Example: at 30
        // health, a 29-point hit triggers it, and a boss with max 620 comes back at 279.
        if (this.method_5864() == TheVirusMod.FINILIZED && !this.fakeDeathTriggered && this.method_6032() - amount <= 1.0F) {
            this.fakeDeathTriggered = true;
            this.phase = 5;
            this.method_6033(this.method_6063() * 0.45F);
            world.method_8537(this, this.method_23317(), this.method_23318(), this.method_23321(), 2.0F, false, class_1937.class_7867.field_40890);
            this.announce(world, "Fake Death: Finilized rises in Final Rage Form!");
            return false;
        }

        // The 0.72 multiplier applies only to FINILIZED once it is in phase 5; every other type
        // and phase passes the amount on unchanged.
        return super.method_64397(world, source, amount * (this.method_5864() == TheVirusMod.FINILIZED && this.phase >= 5 ? 0.72F : 1.0F));
    }

    @Override
    public void method_6078(class_1282 damageSource) {
        // The bar is closed before the inherited death handling and before the manager is told, so
        // the sticky close flag is already set by the time any later updateBossBar runs.
        this.clearBossBar();
        super.method_6078(damageSource);
        // Block restoring and the defeat report only run on a server world. The killer passed on
        // is the source's attacker from method_5529, which can be null for damage without an
        // attacker.
        if (!this.method_37908().method_8608() && this.method_37908() instanceof class_3218 world) {
            this.cleanupTemporaryBlocks(world);
            HygronInvasionManager.bossDefeated(world, this, damageSource.method_5529());
        }
    }

    /**
     * Removal path: closes the bar and restores blocks before the inherited removal. If a death
     * already ran cleanupTemporaryBlocks, the list is empty here and no block is written twice.
     */
    @Override
    public void method_5650(class_1297.class_5529 reason) {
        this.clearBossBar();
        // A boss removed without dying restores its temporary blocks here.
        if (!this.method_37908().method_8608() && this.method_37908() instanceof class_3218 world) {
            this.cleanupTemporaryBlocks(world);
        }
        super.method_5650(reason);
    }

    /**
     * When a player stops tracking the boss, they are removed from the bar and from the id set. If
     * they are still within 96 blocks, the next updateBossBar adds them again, because the set no
     * longer holds their id.
     */
    @Override
    public void method_5742(class_3222 player) {
        this.bossBar.method_14089(player);
        this.bossBarPlayerIds.remove(player.method_5667());
        super.method_5742(player);
    }

    /**
     * Keeps the bar's name, progress and viewers in step with the boss each tick. Players within
     * 96 blocks are added once, and ids no longer in range are removed. Death, removal, zero
     * health or an earlier close clear the bar instead.
     */
    private void updateBossBar(class_3218 world) {
        if (this.bossBarClosed || !this.method_5805() || this.method_31481() || this.method_6032() <= 0.0F) {
            this.clearBossBar();
            return;
        }

        this.bossBar.method_5413(class_2561.method_43470(this.method_5477().getString()).method_27692(class_124.field_1079));
        // Progress is health over max health, clamped to 0..1, so 310 of 620 shows half a bar, and
        // health above the max still shows a full bar.
        this.bossBar.method_5408(Math.max(0.0F, Math.min(1.0F, this.method_6032() / this.method_6063())));
        this.bossBar.method_14091(true);

        Set<UUID> nearby = new HashSet<>();
        // Distance is compared in squares (96 squared = 9216), which saves a square root per
        // player.
        for (class_3222 player : world.method_18766(player -> player.method_5805() && player.method_5858(this) <= 96.0 * 96.0)) {
            nearby.add(player.method_5667());
            // Set.add returns true only for a new id, so method_14088 runs once per player for
            // each stay in range.
            if (this.bossBarPlayerIds.add(player.method_5667())) {
                this.bossBar.method_14088(player);
            }
        }

        Iterator<UUID> iterator = this.bossBarPlayerIds.iterator();
        while (iterator.hasNext()) {
            UUID playerId = iterator.next();
            if (!nearby.contains(playerId)) {
                // The UUID is looked up in the server player list. A player who has left the
                // server comes back null, and then only the stale id is dropped.
                class_3222 player = world.method_8503().method_3760().method_14602(playerId);
                if (player != null) {
                    this.bossBar.method_14089(player);
                }
                iterator.remove();
            }
        }
    }

    /**
     * Hides the bar, zeroes it, removes every viewer and forgets the ids. With bossBarClosed set,
     * each later updateBossBar calls this again instead of rebuilding the bar.
     */
    private void clearBossBar() {
        this.bossBarClosed = true;
        this.bossBar.method_14091(false);
        this.bossBar.method_5408(0.0F);
        this.bossBar.method_14094();
        this.bossBarPlayerIds.clear();
    }

    /**
     * Public entry to clearBossBar, with the same permanent effect, because nothing reopens the
     * bar afterwards.
     */
    public void forceClearBossBar() {
        this.clearBossBar();
    }

    /**
     * A living target is kept, and a new search only runs on the 80-tick boundary offset by the
     * entity id (method_5628). For id 5 that is when specialTimer is 75, 155, 235 and so on, so
     * bosses with different ids search on different ticks. With no target, or a dead one, it
     * searches every tick.
     */
    private void acquireTarget(class_3218 world) {
        if (this.method_5968() != null && this.method_5968().method_5805() && (this.specialTimer + this.method_5628()) % 80 != 0) {
            return;
        }

        // The nearest living non-Hygron entity within 44 blocks becomes the target. Other bosses,
        // Hygron minions, creative or spectator players and armor stands are never picked.
        class_1309 target = world.method_8390(class_1309.class, this.method_5829().method_1014(44.0),
                        entity -> entity.method_5805() && !(entity instanceof HygronEntity) && !(entity instanceof HygronBossEntity)
                                && class_1301.field_6156.test(entity) && !(entity instanceof class_1531))
                .stream()
                .min((a, b) -> Double.compare(this.method_5858(a), this.method_5858(b)))
                .orElse(null);

        // When nothing qualifies, the old target is left in place even if it is dead.
        if (target != null) {
            this.method_5980(target);
        }
    }

    /**
     * Maps the health ratio to a phase: below 0.25 is 4, below 0.5 is 3, below 0.75 is 2,
     * otherwise 1, so 0.6 gives phase 2. Healing can move the phase back down. The announcement
     * and sound only fire on a change, and the sound's pitch rises 0.08 per phase.
     */
    private void updatePhase(class_3218 world) {
        float ratio = this.method_6032() / this.method_6063();
        int newPhase = ratio < 0.25F ? 4 : ratio < 0.50F ? 3 : ratio < 0.75F ? 2 : 1;
        if (this.method_5864() == TheVirusMod.FINILIZED && this.fakeDeathTriggered) {
            newPhase = 5;
        }

        if (newPhase != this.phase) {
            this.phase = newPhase;
            this.announce(world, this.method_5477().getString() + " enters phase " + this.phase + "!");
            this.method_5783(class_3417.field_14792, 1.0F, 0.65F + this.phase * 0.08F);
        }
    }

    /**
     * Picks the power set by entity type, and advances powerIndex only when a type matches; a type
     * outside this chain does nothing here. FINILIZED cycles through 10 powers, the others through
     * 8.
     */
    private void performRaidMechanic(class_3218 world) {
        if (this.method_5864() == TheVirusMod.WATCHER_OF_FLESH) {
            this.watcherPower(world, this.powerIndex++ % 8);
        } else if (this.method_5864() == TheVirusMod.GRAVEMIND_COLOSSUS) {
            this.gravemindPower(world, this.powerIndex++ % 8);
        } else if (this.method_5864() == TheVirusMod.VX_09_THE_BUILDER) {
            this.builderPower(world, this.powerIndex++ % 8);
        } else if (this.method_5864() == TheVirusMod.HOLLOW_CHOIR) {
            this.choirPower(world, this.powerIndex++ % 8);
        } else if (this.method_5864() == TheVirusMod.MAW_BELOW) {
            this.mawPower(world, this.powerIndex++ % 8);
        } else if (this.method_5864() == TheVirusMod.ASTRAX_SKYBREAKER) {
            this.astraxPower(world, this.powerIndex++ % 8);
        } else if (this.method_5864() == TheVirusMod.MIRROR_KING) {
            this.mirrorPower(world, this.powerIndex++ % 8);
        } else if (this.method_5864() == TheVirusMod.NEXUS_0) {
            this.nexusPower(world, this.powerIndex++ % 8);
        } else if (this.method_5864() == TheVirusMod.HEART_OF_INFECTION) {
            this.heartPower(world, this.powerIndex++ % 8);
        } else if (this.method_5864() == TheVirusMod.FINILIZED) {
            this.finilizedPower(world, this.powerIndex++ % 10);
        }
    }

    /**
     * Extra attack every 80 ticks from phase 4. FINILIZED only qualifies in phase 5, which
     * updatePhase gives it only after the fake death.
     */
    private void performRagePressure(class_3218 world) {
        if (this.method_5864() == TheVirusMod.WATCHER_OF_FLESH) {
            this.announce(world, "True Sight Rage: multiple crimson lasers activate!");
            this.nearbyPlayers(world, 64.0).forEach(p -> this.laser(world, p, 7.0F, class_2398.field_46763));
        } else if (this.method_5864() == TheVirusMod.FINILIZED && this.phase >= 5) {
            this.endOfReality(world);
        } else if (this.method_5864() == TheVirusMod.HEART_OF_INFECTION) {
            this.shockwave(world, 18.0, 7.0F, 1.15, "Apocalypse Pulse");
        }
    }

    /**
     * The case number is powerIndex modulo 8, so cases 0 to 6 come in order and default acts as
     * case 7; the other 8-power sets below follow the same layout. Target-based cases, such as the
     * beam, only announce when there is no target.
     */
    private void watcherPower(class_3218 world, int power) {
        switch (power) {
            case 0 -> {
                this.announce(world, "Crimson Beam tracks its prey!");
                if (this.method_5968() != null) this.laser(world, this.method_5968(), 8.0F, class_2398.field_46763);
            }
            case 1 -> {
                this.announce(world, "Eye Swarm crawls from the infection!");
                this.summon(world, TheVirusMod.HYGRON_FLYING_WATCHER, 4 + this.phase);
            }
            case 2 -> {
                this.announce(world, "Corruption Gaze infects the ground beneath you!");
                this.corruptUnderPlayers(world, 3);
            }
            case 3 -> {
                this.announce(world, "Fear Pulse saps your strength!");
                this.pulseEffects(world, 34.0, class_1294.field_5909, class_1294.field_5911);
            }
            case 4 -> {
                this.announce(world, "Overseer Scan reveals hidden players!");
                // Every living player within 64 blocks loses one effect and gains another for 160
                // ticks.
                this.nearbyPlayers(world, 64.0).forEach(p -> {
                    p.method_6016(class_1294.field_5905);
                    p.method_6092(new class_1293(class_1294.field_5912, 160, 0));
                });
            }
            case 5 -> {
                this.announce(world, "Flesh Storm fires eye projectiles in all directions!");
                this.radialBurst(world, 10.0, 5.0F, class_1294.field_5899);
            }
            case 6 -> {
                this.announce(world, "Phase Shift relocates the Watcher!");
                this.teleportNearTarget(world, 10.0);
            }
            default -> {
                this.announce(world, "True Sight Rage: all eyes open!");
                this.nearbyPlayers(world, 64.0).forEach(p -> this.laser(world, p, 6.0F, class_2398.field_46763));
            }
        }
    }

    /**
     * Case 3's heal base is 8 plus 4 per phase, so in phase 2 it starts at 16 before the 8 added
     * per consumed mob.
     */
    private void gravemindPower(class_3218 world, int power) {
        switch (power) {
            case 0 -> this.shockwave(world, 15.0, 8.0F, 1.35, "Titan Stomp");
            case 1 -> {
                this.announce(world, "Corpse Pull drags everyone inward!");
                this.pullPlayers(world, 18.0, 1.25);
            }
            case 2 -> {
                this.announce(world, "Bone Slam smashes the ground!");
                this.slamTarget(world, 2.2F, 9.0F);
            }
            case 3 -> {
                this.announce(world, "Flesh Regeneration absorbs dead mobs!");
                this.healFromNearbyMobs(world, 8 + this.phase * 4);
            }
            case 4 -> {
                this.announce(world, "Rot Burst explodes infected flesh outward!");
                this.radialBurst(world, 13.0, 6.0F, class_1294.field_5899);
            }
            case 5 -> {
                this.announce(world, "Undead Summon raises corpse minions!");
                this.summon(world, TheVirusMod.CORRUPTED_VILLAGER, 3 + this.phase);
            }
            case 6 -> {
                this.announce(world, "Armor of the Dead hardens the Colossus!");
                // The second effect's amplifier is the phase itself, so it grows as health drops:
                // phase 4 gives amplifier 4.
                this.method_6092(new class_1293(class_1294.field_5907, 180, 1));
                this.method_6092(new class_1293(class_1294.field_5898, 180, this.phase));
            }
            default -> {
                this.announce(world, "Catastrophic Collapse shakes the arena!");
                this.collapseArena(world, 14, 5);
            }
        }
    }

    private void builderPower(class_3218 world, int power) {
        switch (power) {
            case 0 -> {
                this.announce(world, "Turret Deployment: laser turrets online!");
                this.summon(world, TheVirusMod.HYGRON_CORRUPTION_CASTER, 2 + this.phase);
            }
            case 1 -> {
                this.announce(world, "Wall Constructor raises temporary barriers!");
                // 18 posts of 3 blocks at radius 7, each lasting 120 ticks and placed only where
                // the spot is air or replaceable.
                this.buildRing(world, class_2246.field_10540.method_9564(), 7, 120);
            }
            case 2 -> {
                this.announce(world, "Repair Protocol rapidly restores VX-09!");
                // Heals 12 percent of max health; on a 620 max that is 74.4.
                this.method_6025(this.method_6063() * 0.12F);
                this.method_6092(new class_1293(class_1294.field_5924, 90, 1));
            }
            case 3 -> {
                this.announce(world, "Drone Swarm deployed!");
                this.summon(world, TheVirusMod.HYGRON_FLYING_WATCHER, 4 + this.phase);
            }
            case 4 -> {
                this.announce(world, "Arena Rebuild reconfigures the floor!");
                this.rebuildArena(world);
            }
            case 5 -> {
                this.announce(world, "EMP Blast disables combat systems!");
                this.pulseEffects(world, 28.0, class_1294.field_5911, class_1294.field_5901);
            }
            case 6 -> {
                this.announce(world, "Overclock Mode accelerates every attack!");
                this.method_6092(new class_1293(class_1294.field_5904, 180, 2));
                this.method_6092(new class_1293(class_1294.field_5910, 180, 1));
            }
            default -> {
                this.announce(world, "Meltdown Sequence begins!");
                this.collapseArena(world, 11, 4);
            }
        }
    }

    /**
     * Case 3 scales with the number of players caught, and the default Final Chorus has the widest
     * reach of this set at 24 blocks.
     */
    private void choirPower(class_3218 world, int power) {
        switch (power) {
            case 0 -> this.shockwave(world, 17.0, 6.0F, 1.45, "Choir Scream");
            case 1 -> {
                this.announce(world, "Dark Hymn reduces visibility!");
                this.pulseEffects(world, 32.0, class_1294.field_5909, class_1294.field_5919);
            }
            case 2 -> {
                this.announce(world, "Mind Fracture weighs down your senses!");
                this.pulseEffects(world, 26.0, class_1294.field_5911, class_1294.field_5909);
            }
            case 3 -> {
                this.announce(world, "Soul Chains link shared damage!");
                this.sharedDamage(world, 5.0F);
            }
            case 4 -> {
                this.announce(world, "Choir Split creates synchronized priests!");
                this.summon(world, TheVirusMod.HYGRON_CORRUPTION_CASTER, 2 + this.phase);
            }
            case 5 -> {
                this.announce(world, "Silence Field suppresses ranged attacks!");
                this.pulseEffects(world, 30.0, class_1294.field_5911, class_1294.field_5901);
            }
            case 6 -> {
                this.announce(world, "Possession forces allies to lash out!");
                this.possessionPulse(world);
            }
            default -> {
                this.announce(world, "Final Chorus becomes an arena-wide sonic storm!");
                this.shockwave(world, 24.0, 9.0F, 1.8, "Final Chorus");
            }
        }
    }

    /**
     * Case 2 acts only on the current target and does nothing beyond the announcement when there
     * is none.
     */
    private void mawPower(class_3218 world, int power) {
        switch (power) {
            case 0 -> {
                this.announce(world, "Burrow Strike erupts beneath a player!");
                this.burrowStrike(world);
            }
            case 1 -> {
                this.announce(world, "Acid Spit leaves burning pools!");
                this.acidPools(world);
            }
            case 2 -> {
                this.announce(world, "Devour swallows a player temporarily!");
                if (this.method_5968() != null) {
                    this.method_5968().method_6092(new class_1293(class_1294.field_5909, 100, 4));
                    this.method_5968().method_64397(world, this.method_48923().method_48812(this), 8.0F);
                }
            }
            case 3 -> {
                this.announce(world, "Tunnel Collapse breaks arena floors!");
                this.tunnelCollapse(world);
            }
            case 4 -> this.shockwave(world, 14.0, 7.0F, 1.9, "Tail Slam");
            case 5 -> {
                this.announce(world, "Parasite Spawn releases smaller worms!");
                this.summon(world, TheVirusMod.VIRUS_SPIDER, 3 + this.phase);
            }
            case 6 -> {
                this.announce(world, "Infection Breath creates poison clouds!");
                this.poisonCloud(world, 16.0);
            }
            default -> {
                this.announce(world, "Deep Hunger Rage makes the Maw hyper-aggressive!");
                this.method_6092(new class_1293(class_1294.field_5904, 200, 2));
                this.burrowStrike(world);
            }
        }
    }

    /**
     * The default case combines an 8-strike barrage with a hurricane; case 0 uses 4 plus the phase
     * in strikes.
     */
    private void astraxPower(class_3218 world, int power) {
        switch (power) {
            case 0 -> {
                this.announce(world, "Storm Barrage bombs the arena from the sky!");
                this.lightningBarrage(world, 4 + this.phase);
            }
            case 1 -> {
                this.announce(world, "Lightning Dive charges through the raid!");
                this.lightningDive(world);
            }
            case 2 -> this.shockwave(world, 20.0, 6.0F, 1.7, "Sky Scream");
            case 3 -> {
                this.announce(world, "Wing Hurricane creates tornado knockback!");
                this.hurricane(world);
            }
            case 4 -> {
                this.announce(world, "Thunder Call summons lightning strikes!");
                // One strike on each player within 45 blocks. strikeLightning also damages every
                // other living entity near the spot, except the boss.
                this.nearbyPlayers(world, 45.0).forEach(p -> this.strikeLightning(world, p.method_24515()));
            }
            case 5 -> {
                this.announce(world, "Air Superiority summons flying Hygron minions!");
                this.summon(world, TheVirusMod.HYGRON_FLYING_WATCHER, 3 + this.phase);
            }
            case 6 -> {
                this.announce(world, "Tempest Armor shields Astrax during storms!");
                this.method_6092(new class_1293(class_1294.field_5907, 160, 2));
                this.method_6092(new class_1293(class_1294.field_5898, 160, 2));
            }
            default -> {
                this.announce(world, "Cataclysm Flight unleashes nonstop storm attacks!");
                this.lightningBarrage(world, 8);
                this.hurricane(world);
            }
        }
    }

    /**
     * Case 1 only applies a self effect. The counter itself lives in method_64397 and can reflect
     * any hit on MIRROR_KING, whichever case ran last.
     */
    private void mirrorPower(class_3218 world, int power) {
        switch (power) {
            case 0 -> {
                this.announce(world, "Reflection Clone copies players!");
                this.clonePlayers(world, 1);
            }
            case 1 -> {
                this.announce(world, "Mirror Counter is primed!");
                this.method_6092(new class_1293(class_1294.field_5907, 120, 1));
            }
            case 2 -> {
                this.announce(world, "Reality Warp burdens the arena with corrupt pressure!");
                this.pulseEffects(world, 34.0, class_1294.field_5909, class_1294.field_5911);
            }
            case 3 -> {
                this.announce(world, "Glass Prison cages players in crystal!");
                this.glassPrison(world);
            }
            case 4 -> {
                this.announce(world, "Weapon Mimicry copies player weapons!");
                this.mimicWeapon(world);
            }
            case 5 -> {
                this.announce(world, "Mirror Dash teleports through reflections!");
                this.teleportNearTarget(world, 4.0);
            }
            case 6 -> {
                this.announce(world, "Shattered Realm breaks sections of reality!");
                this.shatteredRealm(world);
            }
            default -> {
                this.announce(world, "Perfect Reflection creates aggressive clones for everyone!");
                this.clonePlayers(world, 2);
            }
        }
    }

    /**
     * Case 3 only sets firewallTicks to 120. The damage scaling happens in method_64397 while the
     * counter is positive.
     */
    private void nexusPower(class_3218 world, int power) {
        switch (power) {
            case 0 -> {
                this.announce(world, "Laser Grid activates arena-wide traps!");
                this.laserGrid(world);
            }
            case 1 -> {
                this.announce(world, "System Override locks movement systems!");
                this.pulseEffects(world, 30.0, class_1294.field_5911, class_1294.field_5909);
            }
            case 2 -> {
                this.announce(world, "Drone Factory produces combat drones!");
                this.summon(world, TheVirusMod.HYGRON_FLYING_WATCHER, 4 + this.phase);
                this.summon(world, TheVirusMod.HYGRON_ENGINEER, 1);
            }
            case 3 -> {
                this.announce(world, "Digital Firewall makes NEXUS-0 nearly invulnerable!");
                this.firewallTicks = 120;
            }
            case 4 -> {
                this.announce(world, "Hack Pulse disables abilities and items!");
                this.pulseEffects(world, 28.0, class_1294.field_5911, class_1294.field_5901);
            }
            case 5 -> {
                this.announce(world, "Cyber Storm fills the arena with energy attacks!");
                this.radialBurst(world, 19.0, 7.0F, class_1294.field_5912);
                this.lightningBarrage(world, 3);
            }
            case 6 -> {
                this.announce(world, "Arena Control changes platforms and hazards!");
                this.rebuildArena(world);
                this.buildRing(world, class_2246.field_10033.method_9564(), 5, 100);
            }
            default -> {
                this.announce(world, "Critical Failure overheats the supercomputer!");
                this.collapseArena(world, 13, 6);
            }
        }
    }

    /**
     * Case 2 corrupts up to 30 random spots within 10 blocks of the boss. Those writes are not
     * recorded and stay after the fight.
     */
    private void heartPower(class_3218 world, int power) {
        switch (power) {
            case 0 -> this.shockwave(world, 22.0, 7.0F, 1.2, "Heartbeat Pulse");
            case 1 -> {
                this.announce(world, "Tentacle Crush slams down!");
                this.slamTarget(world, 2.0F, 10.0F);
            }
            case 2 -> {
                this.announce(world, "Corruption Bloom rapidly infects terrain!");
                this.corruptArea(world, this.method_24515(), 10, 30);
            }
            case 3 -> {
                this.announce(world, "Regeneration Core awakens: destroy virus nests to stop healing!");
                this.regenerationCore(world);
            }
            case 4 -> {
                this.announce(world, "Virus Rain falls from above!");
                this.virusRain(world);
            }
            case 5 -> {
                this.announce(world, "Spore Storm releases poisonous clouds!");
                this.poisonCloud(world, 22.0);
            }
            case 6 -> {
                this.announce(world, "Mass Mutation empowers nearby infected mobs!");
                this.mutateNearby(world);
            }
            default -> this.shockwave(world, 28.0, 10.0F, 1.6, "Apocalypse Pulse");
        }
    }

    /**
     * FINILIZED rotates through 10 cases, with the default acting as case 9. It runs endOfReality,
     * which rage pressure also triggers in phase 5.
     */
    private void finilizedPower(class_3218 world, int power) {
        switch (power) {
            case 0 -> {
                this.announce(world, "Reality Slash tears through space!");
                this.realitySlash(world);
            }
            case 1 -> {
                this.announce(world, "Clone Division creates fake copies!");
                this.summon(world, TheVirusMod.HYGRON_FAST_STALKER, 3 + this.phase);
            }
            case 2 -> {
                this.announce(world, "Void Teleportation begins rapid strike jumps!");
                this.teleportNearTarget(world, 3.0);
                this.slamTarget(world, 1.0F, 6.0F);
            }
            case 3 -> {
                this.announce(world, "Infection Storm consumes the arena!");
                this.poisonCloud(world, 26.0);
                this.corruptArea(world, this.method_24515(), 8, 24);
            }
            case 4 -> {
                this.announce(world, "Time Fracture warps the battlefield!");
                this.nearbyPlayers(world, 42.0).forEach(p -> {
                    p.method_6092(new class_1293(class_1294.field_5909, 110, 2));
                    p.method_6092(new class_1293(class_1294.field_5901, 110, 1));
                });
                this.method_6092(new class_1293(class_1294.field_5904, 110, 2));
            }
            case 5 -> {
                this.announce(world, "Black Flame Burst detonates corrupt energy!");
                this.collapseArena(world, 12, 5);
            }
            case 6 -> {
                this.announce(world, "Execution Dash chains sword attacks!");
                this.executionDash(world);
            }
            case 7 -> {
                this.announce(world, "Corrupted Summons call elite Hygrons!");
                this.summon(world, TheVirusMod.HYGRON_ELITE_COMMANDER, 2);
                this.summon(world, TheVirusMod.HYGRON_PORTAL_GUARDIAN, 1);
            }
            case 8 -> {
                this.announce(world, "Final Rage Form attacks nonstop!");
                this.method_6092(new class_1293(class_1294.field_5904, 220, 3));
                this.method_6092(new class_1293(class_1294.field_5910, 220, 2));
            }
            default -> this.endOfReality(world);
        }
    }

    /**
     * Returns living players whose squared distance is within the radius squared, so a 28-block
     * radius compares against 784.
     */
    private List<class_3222> nearbyPlayers(class_3218 world, double radius) {
        return world.method_18766(player -> player.method_5805() && player.method_5858(this) <= radius * radius);
    }

    /**
     * Sends the red text to every player within 100 blocks, alive or not, with method_7353's
     * second argument set to true.
     */
    private void announce(class_3218 world, String message) {
        class_2561 text = class_2561.method_43470(message).method_27692(class_124.field_1079);
        world.method_18766(player -> player.method_5858(this) < 100.0 * 100.0).forEach(player -> player.method_7353(text, true));
    }

    /**
     * Draws 15 particle points (i from 0 to 14) evenly along the line from 65 percent of the boss
     * height to 55 percent of the target height, then damages the target and applies two effects.
     * Damage is the base plus the phase, so 6 in phase 2 becomes 8.
     */
    private void laser(class_3218 world, class_1309 target, float damage, class_2394 particle) {
        class_243 start = this.method_19538().method_1031(0.0, this.method_17682() * 0.65, 0.0);
        class_243 end = target.method_19538().method_1031(0.0, target.method_17682() * 0.55, 0.0);
        class_243 delta = end.method_1020(start);
        for (int i = 0; i <= 14; i++) {
            class_243 p = start.method_1019(delta.method_1021(i / 14.0));
            world.method_65096(particle, p.field_1352, p.field_1351, p.field_1350, 1, 0.05, 0.05, 0.05, 0.0);
        }
        target.method_64397(world, this.method_48923().method_48812(this), damage + this.phase);
        target.method_6092(new class_1293(class_1294.field_5912, 100, 0));
        target.method_6092(new class_1293(class_1294.field_5911, 80, 0));
        this.method_5783(class_3417.field_14880, 1.8F, 0.55F);
    }

    /**
     * Spawns up to count minions, limited by the room left under MAX_BOSS_MINIONS_NEARBY: with 18
     * living Hygrons nearby and count 6, only 4 spawn, and at 22 or more none do. Minions are
     * spread evenly on a circle with up to 0.4 radians of jitter, 3 to 8 blocks out at the boss's
     * height, and each takes the boss's target.
     */
    private void summon(class_3218 world, class_1299<HygronEntity> type, int count) {
        int existing = world.method_8390(HygronEntity.class, this.method_5829().method_1014(48.0), class_1309::method_5805).size();
        int spawnCount = Math.min(count, Math.max(0, MAX_BOSS_MINIONS_NEARBY - existing));
        for (int i = 0; i < spawnCount; i++) {
            HygronEntity minion = type.method_5883(world, class_3730.field_16471);
            // A failed creation still uses up one of the spawnCount slots.
            if (minion == null) continue;
            double angle = Math.PI * 2.0 / Math.max(1, spawnCount) * i + this.field_5974.method_43058() * 0.4;
            double dist = 3.0 + this.field_5974.method_43058() * 5.0;
            minion.method_5808(this.method_23317() + Math.cos(angle) * dist, this.method_23318(), this.method_23321() + Math.sin(angle) * dist, this.method_36454(), this.method_36455());
            if (this.method_5968() != null) minion.method_5980(this.method_5968());
            world.method_8649(minion);
        }
    }

    /**
     * Gives each living player in range both effects for 130 ticks at amplifier 0, then shows one
     * particle and plays a sound at the boss.
     */
    private void pulseEffects(class_3218 world, double radius, class_6880<class_1291> first, class_6880<class_1291> second) {
        this.nearbyPlayers(world, radius).forEach(p -> {
            p.method_6092(new class_1293(first, 130, 0));
            p.method_6092(new class_1293(second, 130, 0));
        });
        world.method_65096(class_2398.field_38908, this.method_23317(), this.method_23318() + 1.2, this.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
        this.method_5783(class_3417.field_15203, 1.6F, 0.6F);
    }

    /**
     * Corrupts 8 random spots around the block under each player within 48 blocks.
     */
    private void corruptUnderPlayers(class_3218 world, int radius) {
        this.nearbyPlayers(world, 48.0).forEach(p -> this.corruptArea(world, p.method_24515().method_10074(), radius, 8));
    }

    /**
     * Tries `attempts` random spots within `radius` horizontally and one block up or down. Air,
     * blocks with negative hardness and field_9987 are skipped. A hit spot becomes VIRUS_NEST with
     * a 1 in 6 chance (method_43048(6) == 0), otherwise INFECTED_FLESH_BLOCK. Unlike
     * placeTemporary, these writes are not recorded and are never restored.
     */
    private void corruptArea(class_3218 world, class_2338 center, int radius, int attempts) {
        for (int i = 0; i < attempts; i++) {
            class_2338 pos = center.method_10069(this.field_5974.method_39332(-radius, radius), this.field_5974.method_39332(-1, 1), this.field_5974.method_39332(-radius, radius));
            class_2680 state = world.method_8320(pos);
            if (!state.method_26215() && state.method_26204().method_36555() >= 0.0F && !state.method_27852(class_2246.field_9987)) {
                world.method_8652(pos, this.field_5974.method_43048(6) == 0 ? TheVirusMod.VIRUS_NEST.method_9564() : TheVirusMod.INFECTED_FLESH_BLOCK.method_9564(), BLOCK_UPDATE_FLAGS);
            }
        }
    }

    /**
     * Each player in range takes damage plus phase, a 120-tick effect and a 1.1 knockback. The
     * particle spread is 30 percent of the radius.
     */
    private void radialBurst(class_3218 world, double radius, float damage, class_6880<class_1291> effect) {
        this.nearbyPlayers(world, radius).forEach(p -> {
            p.method_64397(world, this.method_48923().method_48812(this), damage + this.phase);
            p.method_6092(new class_1293(effect, 120, 0));
            this.knockAway(p, 1.1);
        });
        world.method_65096(class_2398.field_22248, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 45, radius * 0.3, 1.3, radius * 0.3, 0.06);
        this.method_5783(class_3417.field_15152.comp_349(), 1.3F, 0.7F);
    }

    /**
     * Falls back to the first living player within 64 blocks when there is no target, and does
     * nothing with neither. The boss lands at a random angle on a circle of the given distance
     * around the target, at the target's height.
     */
    private void teleportNearTarget(class_3218 world, double distance) {
        class_1309 target = this.method_5968();
        if (target == null) {
            List<class_3222> players = this.nearbyPlayers(world, 64.0);
            target = players.isEmpty() ? null : players.get(0);
        }
        if (target == null) return;
        double angle = this.field_5974.method_43058() * Math.PI * 2.0;
        this.method_5859(target.method_23317() + Math.cos(angle) * distance, target.method_23318(), target.method_23321() + Math.sin(angle) * distance);
        world.method_65096(class_2398.field_11214, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 50, 1.0, 1.0, 1.0, 0.15);
        this.method_5783(class_3417.field_14879, 1.2F, 0.6F);
    }

    /**
     * Announces the name with the shockwave text, then hits each player in range for damage plus
     * phase and knocks them away with the given strength. Titan Stomp in phase 2 deals 10 with
     * strength 1.35.
     */
    private void shockwave(class_3218 world, double radius, float damage, double strength, String name) {
        this.announce(world, name + " sends a shockwave through the arena!");
        this.nearbyPlayers(world, radius).forEach(p -> {
            p.method_64397(world, this.method_48923().method_48812(this), damage + this.phase);
            this.knockAway(p, strength);
        });
        world.method_65096(class_2398.field_11236, this.method_23317(), this.method_23318() + 0.2, this.method_23321(), 18, radius * 0.2, 0.25, radius * 0.2, 0.02);
        this.method_5783(class_3417.field_15152.comp_349(), 1.5F, 0.55F);
    }

    /**
     * Pushes along the direction from the boss to the entity, normalized, times strength, with
     * 0.35 added upward. An entity 3 blocks east at strength 1.35 gets (1.35, 0.35, 0). Under 0.1
     * blocks apart (squared length below 0.01), a random horizontal direction is used instead,
     * because a near-zero vector has no usable direction.
     */
    private void knockAway(class_1309 entity, double strength) {
        class_243 away = entity.method_19538().method_1020(this.method_19538());
        if (away.method_1027() < 0.01) away = new class_243(this.field_5974.method_43058() - 0.5, 0.0, this.field_5974.method_43058() - 0.5);
        away = away.method_1029().method_1021(strength).method_1031(0.0, 0.35, 0.0);
        entity.method_5762(away.field_1352, away.field_1351, away.field_1350);
        entity.field_6037 = true;
    }

    /**
     * Works like knockAway but pulls toward the boss, with a smaller 0.15 lift, for every living
     * player in range.
     */
    private void pullPlayers(class_3218 world, double radius, double strength) {
        this.nearbyPlayers(world, radius).forEach(p -> {
            class_243 pull = this.method_19538().method_1020(p.method_19538()).method_1029().method_1021(strength).method_1031(0.0, 0.15, 0.0);
            p.method_5762(pull.field_1352, pull.field_1351, pull.field_1350);
            p.field_6037 = true;
        });
        world.method_65096(class_2398.field_23114, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 70, radius * 0.2, 1.0, radius * 0.2, 0.09);
    }

    /**
     * Sets off an explosion centred on the target, then deals a direct hit of damage plus phase.
     * With no target, nothing happens.
     */
    private void slamTarget(class_3218 world, float explosionPower, float damage) {
        class_1309 target = this.method_5968();
        if (target == null) return;
        world.method_8537(this, target.method_23317(), target.method_23318(), target.method_23321(), explosionPower, false, class_1937.class_7867.field_40890);
        target.method_64397(world, this.method_48923().method_48812(this), damage + this.phase);
    }

    /**
     * Consumes up to the first 3 other living class_1588 mobs within 18 blocks, removing each with
     * method_31472 and adding 8 to the heal. In phase 2 the base is 16, so 3 mobs heal 40; with
     * none, the base alone is still healed.
     */
    private void healFromNearbyMobs(class_3218 world, float base) {
        float healAmount = base;
        List<class_1588> mobs = world.method_8390(class_1588.class, this.method_5829().method_1014(18.0), mob -> mob != this && mob.method_5805());
        for (int i = 0; i < Math.min(3, mobs.size()); i++) {
            class_1588 mob = mobs.get(i);
            healAmount += 8.0F;
            mob.method_31472();
            world.method_65096(class_2398.field_23114, mob.method_23317(), mob.method_23318() + 0.8, mob.method_23321(), 20, 0.5, 0.5, 0.5, 0.02);
        }
        this.method_6025(healAmount);
    }

    /**
     * Sets off `blasts` explosions of power 1.4 at random spots within the radius, on the boss's
     * level.
     */
    private void collapseArena(class_3218 world, int radius, int blasts) {
        for (int i = 0; i < blasts; i++) {
            class_2338 pos = this.method_24515().method_10069(this.field_5974.method_39332(-radius, radius), 0, this.field_5974.method_39332(-radius, radius));
            world.method_8537(this, pos.method_10263() + 0.5, pos.method_10264() + 0.2, pos.method_10260() + 0.5, 1.4F, false, class_1937.class_7867.field_40890);
            world.method_65096(class_2398.field_11237, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5, 6, 0.6, 0.3, 0.6, 0.03);
        }
    }

    /**
     * Places 18 posts, one every 20 degrees on a circle, each 3 blocks tall, with offsets rounded
     * to whole blocks. That is up to 54 blocks, but placeTemporary skips occupied spots and stops
     * at the cap.
     */
    private void buildRing(class_3218 world, class_2680 state, int radius, int lifetime) {
        for (int i = 0; i < 18; i++) {
            double angle = Math.PI * 2.0 / 18.0 * i;
            class_2338 base = this.method_24515().method_10069((int) Math.round(Math.cos(angle) * radius), 0, (int) Math.round(Math.sin(angle) * radius));
            for (int y = 0; y < 3; y++) this.placeTemporary(world, base.method_10086(y), state, lifetime);
        }
    }

    /**
     * Only air or replaceable blocks are swapped. The old state is saved with a copy of the
     * position from method_10062, so the entry keeps its own position.
     */
    private void placeTemporary(class_3218 world, class_2338 pos, class_2680 state, int lifetime) {
        if (this.temporaryBlocks.size() >= MAX_TEMPORARY_BLOCKS) return;
        class_2680 old = world.method_8320(pos);
        if (old.method_26215() || old.method_45474()) {
            world.method_8652(pos, state, BLOCK_UPDATE_FLAGS);
            this.temporaryBlocks.add(new TemporaryBlock(pos.method_10062(), old, lifetime));
        }
    }

    /**
     * Makes 28 random tries within 9 blocks horizontally and from 1 below to 2 above, each a coin
     * flip between two block states, lasting 160 ticks.
     */
    private void rebuildArena(class_3218 world) {
        for (int i = 0; i < 28; i++) {
            this.placeTemporary(world, this.method_24515().method_10069(this.field_5974.method_39332(-9, 9), this.field_5974.method_39332(-1, 2), this.field_5974.method_39332(-9, 9)),
                    this.field_5974.method_43056() ? TheVirusMod.CORRUPTED_STONE.method_9564() : class_2246.field_10033.method_9564(), 160);
        }
    }

    /**
     * Damage grows with the number of players caught: with 3 players within 34 blocks, each takes
     * 5 + 3 = 8.
     */
    private void sharedDamage(class_3218 world, float damage) {
        List<class_3222> players = this.nearbyPlayers(world, 34.0);
        players.forEach(p -> {
            p.method_64397(world, this.method_48923().method_48812(this), damage + players.size());
            p.method_6092(new class_1293(class_1294.field_5912, 140, 0));
        });
    }

    /**
     * For each player, hits the first other player who is both within 5 blocks of the boss and
     * within 5 blocks (25 squared) of that player, for 3 damage. A player more than 5 blocks from
     * the boss is never hit this way.
     */
    private void possessionPulse(class_3218 world) {
        this.nearbyPlayers(world, 28.0).forEach(p -> {
            p.method_6092(new class_1293(class_1294.field_5909, 120, 1));
            p.method_6092(new class_1293(class_1294.field_5911, 120, 1));
            this.nearbyPlayers(world, 5.0).stream().filter(o -> o != p && o.method_5858(p) < 25.0).findFirst().ifPresent(o -> o.method_64397(world, this.method_48923().method_48831(), 3.0F));
        });
    }

    /**
     * Teleports onto the target, deals 10 plus phase and knocks it back with 1.4. Since the boss
     * now stands at the target's spot, knockAway finds them less than 0.1 blocks apart and picks a
     * random horizontal direction.
     */
    private void burrowStrike(class_3218 world) {
        class_1309 target = this.method_5968();
        if (target == null) return;
        this.method_5859(target.method_23317(), target.method_23318(), target.method_23321());
        world.method_65096(class_2398.field_17430, target.method_23317(), target.method_23318(), target.method_23321(), 45, 1.4, 0.3, 1.4, 0.08);
        target.method_64397(world, this.method_48923().method_48812(this), 10 + this.phase);
        this.knockAway(target, 1.4);
    }

    /**
     * Leaves small corruption patches (radius 2, 10 tries) under each player within 44 blocks,
     * then adds a 14-block poison cloud.
     */
    private void acidPools(class_3218 world) {
        this.nearbyPlayers(world, 44.0).forEach(p -> this.corruptArea(world, p.method_24515().method_10074(), 2, 10));
        this.poisonCloud(world, 14.0);
    }

    private void tunnelCollapse(class_3218 world) {
        if (world.method_27983() != TheVirusMod.HYGRON_CORE_WORLD) {
            this.collapseArena(world, 8, 3);
            return;
        }
        // Makes 10 random tries on the layer one block below the boss, across a 21 by 21 area.
        for (int i = 0; i < 10; i++) {
            class_2338 pos = this.method_24515().method_10069(this.field_5974.method_39332(-10, 10), -1, this.field_5974.method_39332(-10, 10));
            class_2680 old = world.method_8320(pos);
            // The carve-out is limited to the HYGRON_CORE_WORLD dimension and obeys the same
            // temporary-block cap as placeTemporary. Removed floor blocks are recorded so they
            // come back after 120 ticks. Elsewhere a smaller arena collapse is used instead.
            if (!old.method_26215() && !old.method_27852(class_2246.field_9987) && this.temporaryBlocks.size() < MAX_TEMPORARY_BLOCKS) {
                world.method_8652(pos, class_2246.field_10124.method_9564(), BLOCK_UPDATE_FLAGS);
                this.temporaryBlocks.add(new TemporaryBlock(pos.method_10062(), old, 120));
            }
        }
    }

    /**
     * Each player in range gets two effects and takes 3 plus phase damage, so 7 in phase 4.
     */
    private void poisonCloud(class_3218 world, double radius) {
        this.nearbyPlayers(world, radius).forEach(p -> {
            p.method_6092(new class_1293(class_1294.field_5899, 140, 1));
            p.method_6092(new class_1293(class_1294.field_5911, 100, 0));
            p.method_64397(world, this.method_48923().method_48831(), 3 + this.phase);
        });
        world.method_65096(class_2398.field_28803, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 50, radius * 0.3, 1.1, radius * 0.3, 0.04);
    }

    /**
     * Each strike has even odds of going to a random player within 45 blocks or to a random spot
     * within 14 blocks of the boss. With no players, every strike goes to a random spot.
     */
    private void lightningBarrage(class_3218 world, int count) {
        List<class_3222> players = this.nearbyPlayers(world, 45.0);
        for (int i = 0; i < count; i++) {
            this.strikeLightning(world, players.isEmpty() || !this.field_5974.method_43056() ? this.method_24515().method_10069(this.field_5974.method_39332(-14, 14), 0, this.field_5974.method_39332(-14, 14)) : players.get(this.field_5974.method_43048(players.size())).method_24515());
        }
    }

    /**
     * The lightning entity is only added if creation succeeds, but the area damage runs either
     * way. Every living entity except the boss within 2.5 blocks of the block box takes 6 plus
     * phase, minions included.
     */
    private void strikeLightning(class_3218 world, class_2338 pos) {
        class_1538 lightning = class_1299.field_6112.method_5883(world, class_3730.field_16461);
        if (lightning != null) {
            lightning.method_29495(class_243.method_24955(pos));
            lightning.method_29498(true);
            world.method_8649(lightning);
        }
        world.method_8390(class_1309.class, new class_238(pos).method_1014(2.5), e -> e.method_5805() && e != this).forEach(e -> e.method_64397(world, this.method_48923().method_48809(), 6 + this.phase));
    }

    /**
     * The target gets two damage calls: strikeLightning's area hit of 6 plus phase, then 8 plus
     * phase, for 8 and 10 in phase 2.
     */
    private void lightningDive(class_3218 world) {
        class_1309 target = this.method_5968();
        if (target != null) {
            this.method_5859(target.method_23317(), target.method_23318() + 0.2, target.method_23321());
            this.strikeLightning(world, target.method_24515());
            target.method_64397(world, this.method_48923().method_48812(this), 8 + this.phase);
        }
    }

    /**
     * Each player within 22 blocks gets a fixed 0.75 upward push, a sideways push of 1.4 and an
     * 80-tick effect.
     */
    private void hurricane(class_3218 world) {
        this.nearbyPlayers(world, 22.0).forEach(p -> {
            class_243 swirl = p.method_19538().method_1020(this.method_19538()).method_1029();
            // Push sideways, perpendicular to the line from the boss, so players circle around it
            p.method_5762(-swirl.field_1350 * 1.4, 0.75, swirl.field_1352 * 1.4);
            p.field_6037 = true;
            p.method_6092(new class_1293(class_1294.field_5906, 80, 0));
        });
        world.method_65096(class_2398.field_11204, this.method_23317(), this.method_23318() + 2.0, this.method_23321(), 120, 5.0, 2.0, 5.0, 0.15);
    }

    /**
     * Spawns perPlayer FAST_STALKER clones for each player within 42 blocks. Each is placed within
     * 3 blocks of its player with the same facing, named after that player and set to target them.
     * The 22-minion cap is shared: with 20 nearby and 2 players at 2 each, only 2 clones appear
     * before it returns. A failed creation does not count toward spawned.
     */
    private void clonePlayers(class_3218 world, int perPlayer) {
        int existing = world.method_8390(HygronEntity.class, this.method_5829().method_1014(48.0), class_1309::method_5805).size();
        if (existing >= MAX_BOSS_MINIONS_NEARBY) return;
        int spawned = 0;
        for (class_3222 player : this.nearbyPlayers(world, 42.0)) {
            for (int i = 0; i < perPlayer; i++) {
                if (existing + spawned >= MAX_BOSS_MINIONS_NEARBY) return;
                HygronEntity clone = TheVirusMod.HYGRON_FAST_STALKER.method_5883(world, class_3730.field_16471);
                if (clone == null) continue;
                clone.method_5808(player.method_23317() + this.field_5974.method_39332(-3, 3), player.method_23318(), player.method_23321() + this.field_5974.method_39332(-3, 3), player.method_36454(), player.method_36455());
                clone.method_5665(class_2561.method_43470(player.method_5477().getString() + "'s Reflection"));
                clone.method_5980(player);
                world.method_8649(clone);
                spawned++;
            }
        }
    }

    /**
     * Puts glass on the four horizontal sides at foot level and one block two above the feet, each
     * lasting 110 ticks and placed only into air or replaceable spots.
     */
    private void glassPrison(class_3218 world) {
        this.nearbyPlayers(world, 36.0).forEach(p -> {
            class_2338 b = p.method_24515();
            for (class_2338 pos : List.of(b.method_10095(), b.method_10072(), b.method_10078(), b.method_10067(), b.method_10086(2))) {
                this.placeTemporary(world, pos, class_2246.field_10033.method_9564(), 110);
            }
        });
    }

    /**
     * Copies the stack from method_6047 of the first listed player within 34 blocks, trims the
     * copy to one item and equips it in slot field_6173 along with a 160-tick effect. An empty
     * stack does nothing.
     */
    private void mimicWeapon(class_3218 world) {
        this.nearbyPlayers(world, 34.0).stream().findFirst().ifPresent(p -> {
            class_1799 stack = p.method_6047().method_7972();
            if (!stack.method_7960()) {
                stack.method_7939(1);
                this.method_5673(class_1304.field_6173, stack);
                // The copy is never dropped, so it cannot duplicate the player's weapon.
                this.method_5946(class_1304.field_6173, 0.0F);
                this.method_6092(new class_1293(class_1294.field_5910, 160, 1));
            }
        });
    }

    /**
     * Makes 18 random placements within 12 blocks and up to 3 above, each a coin flip between two
     * states and lasting 140 ticks, then sends a 30-block pulse.
     */
    private void shatteredRealm(class_3218 world) {
        for (int i = 0; i < 18; i++) {
            this.placeTemporary(world, this.method_24515().method_10069(this.field_5974.method_39332(-12, 12), this.field_5974.method_39332(0, 3), this.field_5974.method_39332(-12, 12)),
                    this.field_5974.method_43056() ? class_2246.field_10033.method_9564() : class_2246.field_10540.method_9564(), 140);
        }
        this.pulseEffects(world, 30.0, class_1294.field_5909, class_1294.field_5911);
    }

    /**
     * Lasers every living player within 46 blocks for 5 plus phase, then draws six particle lines
     * along each axis at offsets -10, -6, -2, 2, 6 and 10.
     */
    private void laserGrid(class_3218 world) {
        this.nearbyPlayers(world, 46.0).forEach(p -> this.laser(world, p, 5.0F, class_2398.field_29644));
        for (int i = -10; i <= 10; i += 4) {
            world.method_65096(class_2398.field_29644, this.method_23317() + i, this.method_23318() + 1.0, this.method_23321(), 18, 0.1, 0.1, 10.0, 0.02);
            world.method_65096(class_2398.field_29644, this.method_23317(), this.method_23318() + 1.0, this.method_23321() + i, 18, 10.0, 0.1, 0.1, 0.02);
        }
    }

    /**
     * Counts VIRUS_NEST blocks in the 21 by 5 by 21 box around the boss (2205 positions). With
     * fewer than 3, it writes 2 more at random spots on its level, overwriting whatever is there
     * without recording them. Healing uses the count taken before planting, so a first cast with
     * no nests heals nothing, while 4 nests heal 10 + 8 = 18.
     */
    private void regenerationCore(class_3218 world) {
        long nests = class_2338.method_20437(this.method_24515().method_10069(-10, -2, -10), this.method_24515().method_10069(10, 2, 10))
                .filter(pos -> world.method_8320(pos).method_27852(TheVirusMod.VIRUS_NEST))
                .count();
        if (nests < 3) {
            for (int i = 0; i < 2; i++) {
                world.method_8652(this.method_24515().method_10069(this.field_5974.method_39332(-8, 8), 0, this.field_5974.method_39332(-8, 8)), TheVirusMod.VIRUS_NEST.method_9564(), BLOCK_UPDATE_FLAGS);
            }
        }
        if (nests > 0) {
            this.method_6025(10.0F + nests * 2.0F);
            this.method_6092(new class_1293(class_1294.field_5924, 80, 1));
        }
    }

    /**
     * Shows particles 6 blocks above each player within 44 blocks, then deals 6 plus phase damage
     * and a 120-tick effect.
     */
    private void virusRain(class_3218 world) {
        this.nearbyPlayers(world, 44.0).forEach(p -> {
            world.method_65096(class_2398.field_20537, p.method_23317(), p.method_23318() + 6.0, p.method_23321(), 24, 1.8, 0.2, 1.8, 0.25);
            p.method_64397(world, this.method_48923().method_48831(), 6 + this.phase);
            p.method_6092(new class_1293(class_1294.field_5899, 120, 1));
        });
    }

    /**
     * Up to 12 living Hygrons within 28 blocks, in list order, each get two 240-tick effects and 8
     * health.
     */
    private void mutateNearby(class_3218 world) {
        world.method_8390(HygronEntity.class, this.method_5829().method_1014(28.0), class_1309::method_5805).stream().limit(12).forEach(m -> {
            m.method_6092(new class_1293(class_1294.field_5910, 240, 1));
            m.method_6092(new class_1293(class_1294.field_5904, 240, 1));
            m.method_6025(8.0F);
        });
    }

    /**
     * Fires an 11 plus phase beam and adds an extra effect; does nothing without a target.
     */
    private void realitySlash(class_3218 world) {
        class_1309 target = this.method_5968();
        if (target != null) {
            this.laser(world, target, 11.0F, class_2398.field_23190);
            target.method_6092(new class_1293(class_1294.field_5920, 90, 1));
        }
    }

    /**
     * Hits min(4, players + 1) times, cycling through the players: with 2 players it strikes the
     * first, the second, then the first again. With none, it makes one try at the current target
     * and skips if there is no target. Each hop lands within 2 blocks of the victim and deals 7
     * plus phase.
     */
    private void executionDash(class_3218 world) {
        List<class_3222> players = this.nearbyPlayers(world, 46.0);
        for (int i = 0; i < Math.min(4, players.size() + 1); i++) {
            class_1309 target = players.isEmpty() ? this.method_5968() : players.get(i % players.size());
            if (target == null) continue;
            this.method_5859(target.method_23317() + this.field_5974.method_39332(-2, 2), target.method_23318(), target.method_23321() + this.field_5974.method_39332(-2, 2));
            target.method_64397(world, this.method_48923().method_48812(this), 7 + this.phase);
            world.method_65096(class_2398.field_11227, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 2, 0.4, 0.4, 0.4, 0.0);
        }
    }

    /**
     * Deals a flat 8 damage plus an effect to every player within 64 blocks. It then makes 36
     * permanent corruption tries within 13 blocks, sets off 4 blasts within 15 and plays the
     * ambience sound at volume 2.5.
     */
    private void endOfReality(class_3218 world) {
        this.announce(world, "End of Reality: Finilized tears open the arena itself!");
        this.nearbyPlayers(world, 64.0).forEach(p -> {
            p.method_6092(new class_1293(class_1294.field_5920, 80, 1));
            p.method_64397(world, this.method_48923().method_48831(), 8.0F);
        });
        this.corruptArea(world, this.method_24515(), 13, 36);
        this.collapseArena(world, 15, 4);
        world.method_8396(null, this.method_24515(), TheVirusMod.HYGRON_INVASION_AMBIENCE, class_3419.field_15251, 2.5F, 0.45F);
    }

    /**
     * Uses the iterator's remove so expired entries can be dropped during the same pass that
     * counts them down.
     */
    private void tickTemporaryBlocks(class_3218 world) {
        Iterator<TemporaryBlock> iterator = this.temporaryBlocks.iterator();
        while (iterator.hasNext()) {
            TemporaryBlock t = iterator.next();
            t.ticks--;
            // Blocks are restored once their countdown reaches zero, so a block placed with
            // lifetime 120 returns to its saved state 120 server ticks later, unless the cleanup at
            // death or removal restores it first.
            if (t.ticks <= 0) {
                world.method_8652(t.pos, t.original, BLOCK_UPDATE_FLAGS);
                iterator.remove();
            }
        }
    }

    /**
     * Restores every recorded block at once, in insertion order, and empties the list. Corruption
     * and nest writes were never recorded, so they stay.
     */
    private void cleanupTemporaryBlocks(class_3218 world) {
        for (TemporaryBlock t : this.temporaryBlocks) {
            world.method_8652(t.pos, t.original, BLOCK_UPDATE_FLAGS);
        }
        this.temporaryBlocks.clear();
    }

    /**
     * One pending restore: the position, the saved state and the remaining ticks. Only the tick
     * count changes after construction.
     */
    private static final class TemporaryBlock {
        private final class_2338 pos;
        private final class_2680 original;
        private int ticks;

        private TemporaryBlock(class_2338 pos, class_2680 original, int ticks) {
            this.pos = pos;
            this.original = original;
            this.ticks = ticks;
        }
    }
}
