/*
 * Tests the Core dimension. Entering it must place the player at its start and build every gate,
 * loot chest and portal along the route. The beginning exit portal must return the player while
 * the rift stays open, and a later entry must find the dungeon as it was left. The final exit
 * portal must collapse the rift and leave any new portal dormant. lootChest finds a chest by
 * scanning one row of blocks.
 */
package zenlarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

class CoreTest {
    /**
     * Compared with contains, so other chat lines may appear around it.
     */
    static final String ENTERED = "The Hygron Core awakens as a connected MMO raid stronghold. Clear patrols, unlock gates, find hidden loot rooms and push toward The Castle of Finilized.";
    final MinecraftServer server = Launcher.start();
    final class_3222 steve = server.join("Steve");

    /**
     * Scans x -60..60 at y 80 on the given z and casts the first non-null method_8321 result.
     * orElseThrow fails the test if that row holds no block entity.
     */
    static class_2595 lootChest(class_3218 core, int z) {
        return (class_2595) class_2338.method_20437(new class_2338(-60, 80, z), new class_2338(60, 80, z))
                .map(core::method_8321).filter(entity -> entity != null).findFirst().orElseThrow();
    }

    @Test
    void enteringBuildsTheDungeonAndMovesThePlayerIntoTheCore() {
        Play.enterCore(server, steve);
        class_3218 core = steve.method_51469();
        assertSame(TheVirusMod.HYGRON_CORE_WORLD, core.method_27983());
        assertEquals(0.5, steve.method_23317());
        assertEquals(82.0, steve.method_23318());
        assertEquals(0.5, steve.method_23321());
        assertTrue(steve.chat().contains(ENTERED));

        // Pairs of (x, z) for the ten boss stops. BossEncounterTest finds its first two bosses at
        // the first two.
        int[][] stops = {{0, 78}, {18, 112}, {-14, 146}, {22, 202}, {0, 252}, {-24, 318}, {20, 342}, {-10, 366}, {16, 392}, {0, 430}};
        // Checks gates after the first nine stops only, each 18 blocks past its stop's z.
        for (int i = 0; i < 9; i++) {
            int gateZ = stops[i][1] + 18;
            long gateBlocks = class_2338.method_20437(new class_2338(-40, 80, gateZ), new class_2338(40, 86, gateZ))
                    .filter(pos -> core.method_8320(pos).method_27852(TheVirusMod.BASALT_GATE)).count();
            // The box is 81 blocks wide and 7 tall, so a gate must hold exactly 63 BASALT_GATE
            // blocks inside it.
            assertEquals(63, gateBlocks, "gate " + i);
        }
        // The loot chests sit every 72 blocks along z, from 31 to 391.
        for (int z : new int[] {31, 103, 175, 247, 319, 391}) {
            class_2595 chest = lootChest(core, z);
            assertTrue(chest.method_5438(0).method_31574(TheVirusMod.BOSS_RELIC));
            assertTrue(chest.method_5438(1).method_31574(TheVirusMod.HYGRON_LORE_BOOK));
        }
        for (int z : new int[] {0, 470}) {
            // Portals stand at both ends of the route, z 0 and z 470, and two blocks of each are
            // sampled.
            assertTrue(core.method_8320(new class_2338(0, 82, z)).method_27852(TheVirusMod.HYGRON_PORTAL));
            assertTrue(core.method_8320(new class_2338(-1, 81, z)).method_27852(TheVirusMod.HYGRON_PORTAL));
        }
    }

    @Test
    void theBeginningExitPortalReturnsThePlayerAndKeepsTheRift() {
        Play.enterCore(server, steve);
        class_3218 core = steve.method_51469();
        // Emptying slot 0 takes the relic, so the later entry can show whether the dungeon was
        // rebuilt.
        lootChest(core, 31).method_5447(0, net.minecraft.class_1799.EMPTY);
        // The player starts inside the beginning portal at z 0, and 40 ticks cover one full cycle
        // of the 40-tick block check.
        server.runTicks(40);
        assertSame(server.method_30002(), steve.method_51469());
        assertEquals(18.5, steve.method_23317());
        assertEquals(15.5, steve.method_23321());
        assertEquals("The beginning exit portal returns you safely; the Hygron rift remains open.", steve.chat().get(steve.chat().size() - 1));
        // (18, -58, 18) is inside the overworld rift frame, so the rift must still be open.
        assertTrue(server.method_30002().method_8320(new class_2338(18, -58, 18)).method_27852(TheVirusMod.HYGRON_PORTAL));
        server.runTicks(600);
        // Raid waves keep coming while the rift stays open.
        assertTrue(steve.actionBar().stream().anyMatch(line -> line.startsWith("Hygron raid wave")));
        // Entering again finds the dungeon as it was left: the taken relic is not put back.
        Play.killHygrons(steve, h -> true);
        steve.moveTo(18.5, -59, 18.5);
        server.runTicks(40);
        // The player re-enters the same world object as before.
        assertSame(core, steve.method_51469());
        assertTrue(lootChest(core, 31).method_5438(0).method_7960());
    }

    @Test
    void theFinalExitPortalCollapsesTheRiftAndEndsTheInvasion() {
        Play.enterCore(server, steve);
        // Aligns the player's ticks so that the single tick after the move is one on which the
        // portal acts.
        Play.untilPortalTick(server, steve);
        steve.moveTo(0.5, 82, 470.5);
        server.tick();
        class_3218 overworld = server.method_30002();
        assertSame(overworld, steve.method_51469());
        assertEquals(15.5, steve.method_23321());
        assertEquals("The final exit portal collapses the Hygron rift behind you.", steve.chat().get(steve.chat().size() - 1));
        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y <= 5; y++) {
                // Within the 5-by-6 face, the two side columns and the top and bottom rows are the
                // frame; the rest must be emptied.
                boolean frame = Math.abs(x) == 2 || y == 0 || y == 5;
                assertEquals(frame, overworld.method_8320(new class_2338(18 + x, -60 + y, 18)).method_27852(TheVirusMod.CORRUPTED_STONE));
                assertTrue(frame || overworld.method_8320(new class_2338(18 + x, -60 + y, 18)).method_26215());
            }
        }
        // Placing a portal block by hand inside the old frame must not reopen the Core.
        overworld.method_8501(new class_2338(18, -59, 18), TheVirusMod.HYGRON_PORTAL.method_9564());
        steve.moveTo(18.5, -59, 18.5);
        server.runTicks(40);
        assertEquals("This Hygron portal is dormant. Use a Hygron Rift Beacon to tear open a real invasion rift first.", Play.lastActionBar(steve));
    }
}
