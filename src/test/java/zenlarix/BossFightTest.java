/*
 * Summons single bosses on the overworld next to a toughened player and drives them with direct
 * attacks and timed ticks. The tests check health-based phases, the order of powers, the damage
 * rules of particular bosses, temporary arena blocks and target choice. They read results from the
 * player's action bar, chat, health and inventory, and from block states around the arena. rebuilt
 * counts changed floor blocks, and count counts exact action-bar lines.
 */
package zenlarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_1299;
import net.minecraft.class_1531;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.server.MinecraftServer;
import zenlarix.entity.HygronBossEntity;

/** Bosses summoned by their type on the overworld, fought by a player standing near them. */
class BossFightTest {
    /**
     * JUnit makes a new test instance for each test method by default, so each test gets its own
     * server, world and player.
     */
    final MinecraftServer server = Launcher.start();
    final class_3218 world = server.method_30002();
    final class_3222 steve = server.join("Steve");

    /**
     * Toughens the player before the boss exists, places the boss at (10.5, -60, 0.5) with zero
     * rotation, and only then adds it with method_8649.
     */
    HygronBossEntity summon(class_1299<HygronBossEntity> type) {
        Play.toughen(steve);
        HygronBossEntity boss = type.method_5883(world, class_3730.field_16467);
        boss.method_5808(10.5, -60, 0.5, 0, 0);
        world.method_8649(boss);
        return boss;
    }

    /**
     * Counts only exact matches, so a test can demand that a message appeared exactly once.
     */
    long count(String line) {
        return steve.actionBar().stream().filter(line::equals).count();
    }

    @Test
    void aBossChangesPhaseWithHealthAndUsesItsPowersInTurn() {
        HygronBossEntity watcher = summon(TheVirusMod.WATCHER_OF_FLESH);
        // Each hit of 60 takes the boss from 220 to 160, then 100, then 40, and each crossing must
        // announce its phase once after one tick.
        for (int phase = 2; phase <= 4; phase++) {
            steve.attack(watcher, 60);
            server.tick();
            assertEquals(1, count("The Watcher of Flesh enters phase " + phase + "!"));
        }
        // Runs 704 ticks, written as eight spans of 88 to match the eight powers checked below.
        server.runTicks(88 * 8);
        List<String> powers = List.of("Crimson Beam tracks its prey!", "Eye Swarm crawls from the infection!",
                "Corruption Gaze infects the ground beneath you!", "Fear Pulse saps your strength!", "Overseer Scan reveals hidden players!",
                "Flesh Storm fires eye projectiles in all directions!", "Phase Shift relocates the Watcher!", "True Sight Rage: all eyes open!");
        // Filtering the action bar by the list and comparing the result with the list demands that
        // each power appear once, in this order.
        assertEquals(powers, steve.actionBar().stream().filter(powers::contains).toList());
        assertTrue(count("The boss adapts with an extra Hygron power!") == 8);
        assertTrue(count("True Sight Rage: multiple crimson lasers activate!") >= 8);
        assertTrue(steve.method_6032() < steve.method_6063());
    }

    @Test
    void nexusFirewallLetsThrough8Percent() {
        HygronBossEntity nexus = summon(TheVirusMod.NEXUS_0);
        server.runTicks(118 * 4);
        assertEquals(1, count("Digital Firewall makes NEXUS-0 nearly invulnerable!"));
        float before = nexus.method_6032();
        steve.attack(nexus, 20);
        // A hit of 20 costs 1.6 health, which is 8 percent (20 × 0.08); the 1e-3 delta absorbs
        // float rounding.
        assertEquals(before - 1.6F, nexus.method_6032(), 1e-3);
        assertEquals(1, count("Digital Firewall absorbs the strike!"));
    }

    @Test
    void theMirrorKingReflectsSomeHitsBack() {
        HygronBossEntity king = summon(TheVirusMod.MIRROR_KING);
        for (int i = 0; i < 40; i++) {
            steve.attack(king, 1);
        }
        long reflected = count("Mirror Counter reflects your damage!");
        // Strictly between 0 and 40 means some hits were reflected and others were not.
        assertTrue(reflected > 0 && reflected < 40);
        // Each reflected hit costs the player 2 health. The king ends at 180 = 220 − 40, so all 40
        // hits still land on it, reflected or not.
        assertEquals(steve.method_6063() - 2 * reflected, steve.method_6032(), 1e-3);
        assertEquals(180.0F, king.method_6032());
    }

    @Test
    void finilizedFakesItsDeathOnce() {
        HygronBossEntity finilized = summon(TheVirusMod.FINILIZED);
        steve.attack(finilized, 300);
        // A 300-point hit, more than the 220 the boss starts with, leaves 99, which is 45 percent
        // of 220, instead of killing it.
        assertEquals(99.0F, finilized.method_6032(), 1e-3);
        assertEquals(1, count("Fake Death: Finilized rises in Final Rage Form!"));
        assertEquals(1, world.explosions().size());
        steve.attack(finilized, 10);
        // The next hit of 10 removes 99 − 91.8 = 7.2, so only 72 percent of it lands in this form.
        assertEquals(91.8F, finilized.method_6032(), 1e-3);
        steve.attack(finilized, 300);
        // A second lethal hit kills it, so the fake death happens only once.
        assertFalse(finilized.method_5805());
    }

    @Test
    void temporaryBlocksComeBackWhenTheirTimeRunsOutOrTheBossDies() {
        HygronBossEntity builder = summon(TheVirusMod.VX_09_THE_BUILDER);
        class_2338 ring = new class_2338(17, -59, 0);
        // By tick 236 the boss has placed a field_10540 block beside it at (17, -59, 0).
        server.runTicks(236);
        assertTrue(world.method_8320(ring).method_27852(class_2246.field_10540));
        server.runTicks(120);
        // After 120 more ticks that block's method_26215 holds.
        assertTrue(world.method_8320(ring).method_26215());

        // Counts the 236 and 120 ticks already run, to reach tick 590 in all.
        server.runTicks(590 - 356);
        assertEquals(1, count("Arena Rebuild reconfigures the floor!"));
        assertTrue(rebuilt() > 0);
        steve.attack(builder, 1.0E6F);
        // The kill reverts every rebuilt block inside the arena box at once.
        assertEquals(0, rebuilt());
        // Through its death animation the boss does not change phase.
        server.runTicks(20);
        // A 1.0E6 hit crosses every health threshold, yet no phase 4 message may follow.
        assertTrue(steve.actionBar().stream().noneMatch(line -> line.endsWith("enters phase 4!")));
    }

    @Test
    void temporaryBlocksComeBackWhenTheBossIsRemovedWithoutDying() {
        HygronBossEntity builder = summon(TheVirusMod.VX_09_THE_BUILDER);
        server.runTicks(236);
        // method_31472 takes the boss away without killing it, and the block placed at tick 236
        // must still revert at once.
        builder.method_31472();
        assertTrue(world.method_8320(new class_2338(17, -59, 0)).method_26215());
    }

    @Test
    void aBossPassesOverCreativePlayersAndArmorStands() {
        steve.changeGameMode("creative");
        HygronBossEntity watcher = summon(TheVirusMod.WATCHER_OF_FLESH);
        class_1531 stand = class_1299.ARMOR_STAND.method_5883(world, class_3730.field_16467);
        stand.method_5808(12.5, -60, 0.5, 0, 0);
        world.method_8649(stand);
        server.tick();
        // After one tick both candidates, the creative player and the armor stand, have been
        // passed over, so no target is set.
        assertNull(watcher.method_5968());
    }

    /**
     * Scans x 0..21, y -61..-57, z -10..10 around the boss, counting CORRUPTED_STONE or
     * field_10033 blocks.
     */
    long rebuilt() {
        return class_2338.method_20437(new class_2338(0, -61, -10), new class_2338(21, -57, 10))
                .filter(pos -> world.method_8320(pos).method_27852(TheVirusMod.CORRUPTED_STONE) || world.method_8320(pos).method_27852(class_2246.field_10033)).count();
    }

    @Test
    void anOffSequenceKillIsRejected() {
        HygronBossEntity builder = summon(TheVirusMod.VX_09_THE_BUILDER);
        steve.attack(builder, 1.0E6F);
        // VX-09 is killed while the Watcher still lives, so the last chat line must reject the
        // kill.
        assertEquals("The Core rejects this off-sequence kill. Defeat The Watcher of Flesh before later bosses can begin.", steve.chat().get(steve.chat().size() - 1));
        assertTrue(steve.chat().stream().noneMatch(line -> line.startsWith("Raid boss defeated")));
        // The rejected kill also gives no BOSS_RELIC in slot 1.
        assertFalse(steve.method_31548().method_5438(1).method_31574(TheVirusMod.BOSS_RELIC));
    }
}
