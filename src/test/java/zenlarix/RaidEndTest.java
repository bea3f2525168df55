/*
 * Plays through the whole raid. A toughened player enters the Core and walks to each of the ten
 * boss stops in turn, waits for that stop's boss to appear, checks its type and its scaled-health
 * chat line, and kills it. After the tenth kill the test checks that the five rewards are in the
 * inventory, that an advancement command was issued at level 4, and the closing chat line. It then
 * confirms that a new player at the rift spot finds the portal dormant and the portal block still
 * in place.
 */
package zenlarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.Launcher;
import net.minecraft.CommandManager;
import net.minecraft.class_1792;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import zenlarix.entity.HygronBossEntity;

class RaidEndTest {
    @Test
    void killingTheTenBossesInOrderEndsTheRaid() {
        MinecraftServer server = Launcher.start();
        class_3222 steve = server.join("Steve");
        Play.toughen(steve);
        Play.enterCore(server, steve);
        class_3218 core = steve.method_51469();
        // Each pair is the x and z of a boss stop; the player is set 7.5 blocks short of it in z,
        // so the first stop puts them at 0.5, 80, 70.5.
        int[][] stops = {{0, 78}, {18, 112}, {-14, 146}, {22, 202}, {0, 252}, {-24, 318}, {20, 342}, {-10, 366}, {16, 392}, {0, 430}};
        for (int i = 0; i < 10; i++) {
            steve.moveTo(stops[i][0] + 0.5, 80, stops[i][1] - 7.5);
            List<HygronBossEntity> bosses = List.of();
            // Ticks at most 130 times until a boss shows up; if none does, get(0) below throws and
            // the test fails.
            for (int tick = 0; tick < 130 && bosses.isEmpty(); tick++) {
                server.tick();
                bosses = BossEncounterTest.bosses(core);
            }
            HygronBossEntity boss = bosses.get(0);
            assertEquals(TheVirusMod.BOSS_TYPES.get(i), boss.method_5864());
            // Health grows by 55 per tier, plus 35 more per tier after the fifth: i = 0 gives 220,
            // i = 5 gives 220 + 275 + 35 = 530, and i = 9 gives 220 + 495 + 175 = 890.
            double health = 220 + 55 * i + 35 * Math.max(0, i - 4);
            assertTrue(steve.chat().contains("Ladder scaling: " + boss.method_5477().getString() + " has " + Math.round(health) + " HP and stronger chained powers at this tier."));
            while (boss.method_5805()) {
                steve.attack(boss, 1.0E6F);
            }
            // The kill message counts from 1, so the last boss reports 10/10.
            assertTrue(steve.chat().contains("Raid boss defeated: " + boss.method_5477().getString() + " (" + (i + 1) + "/10)"));
        }
        for (class_1792 item : List.of(TheVirusMod.VIRUSBREAKER_BLADE, TheVirusMod.INFECTION_HELMET, TheVirusMod.INFECTION_CHESTPLATE,
                TheVirusMod.INFECTION_LEGGINGS, TheVirusMod.INFECTION_BOOTS)) {
            // Each reward may be in any of the 36 slots, not only in slot 0.
            assertTrue(java.util.stream.IntStream.range(0, 36).anyMatch(slot -> steve.method_31548().method_5438(slot).method_31574(item)));
        }
        // Only the first recorded command is checked, together with its source's permission level.
        CommandManager.Executed grant = server.method_3734().executed().get(0);
        assertEquals("advancement grant Steve only the-virus-mod-qzanur3z:virusbreaker", grant.command());
        assertEquals(4, grant.source().level());
        assertEquals("The portals collapse. Infection recedes. You are the Virusbreaker.", steve.chat().get(steve.chat().size() - 1));

        class_3222 alex = server.join("Alex");
        // A second player at the rift spot after the raid gets the dormant message again, while
        // the block there stays a Hygron portal.
        alex.moveTo(18.5, -59, 18.5);
        server.runTicks(40);
        assertEquals("This Hygron portal is dormant. Use a Hygron Rift Beacon to tear open a real invasion rift first.", Play.lastActionBar(alex));
        assertTrue(server.method_30002().method_8320(new class_2338(18, -59, 18)).method_27852(TheVirusMod.HYGRON_PORTAL));
    }
}
