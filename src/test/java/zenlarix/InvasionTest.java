/*
 * Each test starts from a fresh server where the player has just used the rift beacon. The tests
 * check the portal frame, the nest, the thunder, the chat lines and the first eleven Hygrons with
 * their positions. They also check the beacon's 1200-tick cooldown and its tooltip. Timed defender
 * calls, raid patrols and ground corruption are checked around the anchor, along with the cap of
 * 34 Hygrons that stops defender calls.
 */
package zenlarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.server.MinecraftServer;
import zenlarix.entity.HygronEntity;

class InvasionTest {
    static final String RIFT = "A Hygron rift tears open. Break its entry seals, clear the portal defenders, then enter the Core.";
    MinecraftServer server;
    class_3218 world;
    class_3222 steve;
    /** The rift's anchor: the surface 18 blocks +x and +z of the spawn. */
    final class_2338 anchor = new class_2338(18, -60, 18);

    @BeforeEach
    void openRift() {
        server = Launcher.start();
        world = server.method_30002();
        steve = server.join("Steve");
        steve.useItem(class_1268.field_5808);
    }

    @Test
    void usingTheBeaconOpensARift() {
        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y <= 5; y++) {
                // The face is 5 wide and 6 tall: side columns and end rows are frame, and the
                // inner 3×4 is portal.
                boolean frame = Math.abs(x) == 2 || y == 0 || y == 5;
                class_2680 state = world.method_8320(anchor.method_10069(x, y, 0));
                assertTrue(state.method_27852(frame ? TheVirusMod.CORRUPTED_STONE : TheVirusMod.HYGRON_PORTAL), x + " " + y);
            }
        }
        // The block just below the anchor, (18, -61, 18), is the nest.
        assertTrue(world.method_8320(anchor.method_10074()).method_27852(TheVirusMod.VIRUS_NEST));
        assertEquals(14400, world.thunderTicks());
        assertEquals(List.of("The infection has noticed you\u2026", RIFT), steve.chat());
        List<HygronEntity> hygrons = Play.hygrons(world);
        assertEquals(11, hygrons.size());
        // The first six Hygrons follow the first six entries of HYGRON_TYPES in order.
        assertEquals(TheVirusMod.HYGRON_TYPES.subList(0, 6), hygrons.subList(0, 6).stream().map(HygronEntity::method_5864).toList());
        List<class_1299<?>> defenders = List.of(TheVirusMod.HYGRON_PORTAL_GUARDIAN, TheVirusMod.HYGRON_SHIELD_UNIT,
                TheVirusMod.HYGRON_CORRUPTION_CASTER, TheVirusMod.HYGRON_ENGINEER, TheVirusMod.HYGRON_FAST_STALKER);
        for (int i = 0; i < 5; i++) {
            HygronEntity defender = hygrons.get(6 + i);
            assertEquals(defenders.get(i), defender.method_5864());
            // Measured from the anchor's block centre (18.5, 18.5), even-indexed defenders stand 6
            // blocks away and odd ones 9.
            assertEquals(i % 2 == 0 ? 6.0 : 9.0, Math.hypot(defender.method_23317() - 18.5, defender.method_23321() - 18.5), 1e-6);
        }
    }

    @Test
    void theBeaconCoolsDownFor1200Ticks() {
        server.runTicks(1199);
        steve.useItem(class_1268.field_5808);
        // At tick 1199 a second use opens no new rift.
        assertEquals(1, steve.chat().stream().filter(RIFT::equals).count());
        server.runTicks(1);
        steve.useItem(class_1268.field_5808);
        // At tick 1200 the beacon works again.
        assertEquals(2, steve.chat().stream().filter(RIFT::equals).count());
    }

    @Test
    void theTooltipIsOneDarkRedItalicLine() {
        List<class_2561> lines = new class_1799(TheVirusMod.HYGRON_RIFT_BEACON).tooltip();
        assertEquals(1, lines.size());
        assertEquals("The infection has noticed you\u2026", lines.get(0).getString());
        // Both formattings must be present, in this order.
        assertEquals(List.of(class_124.field_1079, class_124.field_1056), lines.get(0).formatting());
    }

    @Test
    void theInvasionTicksDefendersCorruptionAndPatrols() {
        server.runTicks(360);
        List<HygronEntity> hygrons = Play.hygrons(world);
        // At tick 360, 3 more defenders join the first 11, making 14.
        assertEquals(14, hygrons.size());
        for (int i = 0; i < 3; i++) {
            HygronEntity defender = hygrons.get(11 + i);
            assertEquals(List.of(TheVirusMod.HYGRON_PORTAL_GUARDIAN, TheVirusMod.HYGRON_INFANTRY, TheVirusMod.HYGRON_FAST_STALKER).get(i), defender.method_5864());
            assertEquals(7.0, Math.hypot(defender.method_23317() - 18.5, defender.method_23321() - 18.5), 1e-6);
        }
        assertEquals(List.of("The sealed rift calls in fresh Portal Guardian defenders. Hold the portal until its locks weaken."), steve.actionBar());

        server.runTicks(239);
        int beforePatrol = Play.hygrons(world).size();
        server.runTicks(1);
        // At tick 600 exactly four patrol Hygrons arrive in one tick.
        assertEquals(beforePatrol + 4, Play.hygrons(world).size());
        assertEquals("Hygron raid wave 2 is coordinating around the rift.", steve.actionBar().get(steve.actionBar().size() - 1));

        int corrupted = 0;
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                class_2680 ground = world.method_8320(new class_2338(18 + x, -61, 18 + z));
                // Scans a 25×25 area one block below the anchor, skipping the centre, which is the
                // nest.
                if (!ground.method_27852(class_2246.field_10219) && !(x == 0 && z == 0)) {
                    assertTrue(ground.method_27852(TheVirusMod.CORRUPTED_STONE) || ground.method_27852(TheVirusMod.INFECTED_FLESH_BLOCK), ground.toString());
                    corrupted++;
                }
            }
        }
        assertTrue(corrupted > 0);

        server.runTicks(599);
        int beforeSecondPatrol = Play.hygrons(world).size();
        server.runTicks(1);
        // At tick 1200 the next patrol brings five, one more than the last.
        assertEquals(beforeSecondPatrol + 5, Play.hygrons(world).size());
        assertEquals("Hygron raid wave 3 is coordinating around the rift.", Play.lastActionBar(steve));
    }

    @Test
    void noDefendersComeWhen34HygronsAreNear() {
        // 11 from the rift plus these 23 makes 34, and after 360 ticks the count is unchanged, so
        // no defenders were called.
        for (int i = 0; i < 23; i++) {
            HygronEntity hygron = TheVirusMod.HYGRON_INFANTRY.method_5883(world, class_3730.field_16467);
            hygron.method_5808(18 + i % 5, -59, 10, 0, 0);
            world.method_8649(hygron);
        }
        server.runTicks(360);
        assertEquals(34, Play.hygrons(world).size());
    }
}
