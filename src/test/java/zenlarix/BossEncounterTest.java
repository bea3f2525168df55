/*
 * Enters the Core with a toughened player, stands them near the first lair and checks that the
 * first boss appears on exactly the 41st tick, with its place, its method_6063 value and two chat
 * lines. It then checks the action bar and boss bar during the fight. A kill must put BOSS_RELIC
 * in inventory slot 1, remove the gate row ahead and clear the boss bars. Walking on to the next
 * stop must bring the second boss. The bosses helper is the only view of the world used, so every
 * check sees living bosses alone.
 */
package zenlarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import zenlarix.entity.HygronBossEntity;

class BossEncounterTest {
    /**
     * Keeps only HygronBossEntity instances for which method_5805 is true, in the order
     * world.entities() gives them, so a killed boss drops out at once.
     */
    static List<HygronBossEntity> bosses(class_3218 world) {
        return world.entities().stream().filter(e -> e instanceof HygronBossEntity b && b.method_5805()).map(e -> (HygronBossEntity) e).toList();
    }

    @Test
    void theNextBossAppearsInItsLairAndItsDefeatOpensTheGate() {
        MinecraftServer server = Launcher.start();
        class_3222 steve = server.join("Steve");
        Play.toughen(steve);
        Play.enterCore(server, steve);
        class_3218 core = steve.method_51469();
        steve.moveTo(0.5, 80, 70.5);
        server.runTicks(40);
        // Forty ticks at the lair show no boss, and the next single tick shows one, which pins the
        // spawn to the 41st tick.
        assertEquals(List.of(), bosses(core));
        server.tick();
        HygronBossEntity watcher = bosses(core).get(0);
        assertEquals(TheVirusMod.WATCHER_OF_FLESH, watcher.method_5864());
        assertEquals(0.5, watcher.method_23317());
        // The z of 78.5 is the centre of the first stop {0, 78} listed in CoreTest.
        assertEquals(78.5, watcher.method_23321());
        assertEquals(220.0F, watcher.method_6063());
        assertEquals(List.of("CINEMATIC: The Watcher of Flesh turns every surveillance hall eye toward you.",
                "Ladder scaling: The Watcher of Flesh has 220 HP and stronger chained powers at this tier."),
                steve.chat().subList(steve.chat().size() - 2, steve.chat().size()));

        server.runTicks(200);
        assertEquals(1, bosses(core).size());
        // The pipe is escaped and health is matched with \d+, since 200 ticks of fighting may
        // already have changed it.
        assertTrue(steve.actionBar().stream().anyMatch(line -> line.matches("Boss 1/10: The Watcher of Flesh \\| Health \\d+/220")));
        assertEquals("The Watcher of Flesh", steve.bossBars().get(0).getName().getString());

        steve.attack(bosses(core).get(0), 1.0E6F);
        assertTrue(steve.method_31548().method_5438(1).method_31574(TheVirusMod.BOSS_RELIC));
        assertEquals(List.of("Raid boss defeated: The Watcher of Flesh (1/10)",
                "The nearest basalt gate crumbles away. Follow the red-lit fortress route toward Gravemind Colossus at X 18 Z 112."),
                steve.chat().subList(steve.chat().size() - 2, steve.chat().size()));
        // The box sits at z 96, which is 78 + 18, the gate offset CoreTest uses for the first
        // stop, so a count of 0 means that gate is gone.
        assertEquals(0, class_2338.method_20437(new class_2338(-20, 80, 96), new class_2338(20, 86, 96))
                .filter(pos -> core.method_8320(pos).method_27852(TheVirusMod.BASALT_GATE)).count());
        assertEquals(List.of(), steve.bossBars());

        // The player moves toward the second stop {18, 112}, which the chat line names as X 18 Z
        // 112.
        steve.moveTo(18.5, 80, 104.5);
        server.runTicks(81);
        HygronBossEntity gravemind = bosses(core).get(0);
        assertEquals(TheVirusMod.GRAVEMIND_COLOSSUS, gravemind.method_5864());
        // The second boss reports 275 where a fresh boss reports 220 in LoadingTest, so its
        // strength rises with its place in the ladder.
        assertEquals(275.0F, gravemind.method_6063());
    }
}
