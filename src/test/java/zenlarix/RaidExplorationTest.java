/*
 * Follows a toughened player into the Core and checks the scripted exploration. Entering a zone
 * posts its name and a line of lore to chat, and entering the walls also adds three Hygrons. A
 * whisper and a route hint to the first boss stop then appear on the action bar, an ambush later
 * adds six Hygrons, and a sealed gate sends the player back while its boss lives. Each step is
 * pinned to an exact tick by running ticks in bulk and then a single tick.
 */
package zenlarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

class RaidExplorationTest {
    @Test
    void exploringTheCoreTellsTheStoryAndSendsPatrols() {
        MinecraftServer server = Launcher.start();
        class_3222 steve = server.join("Steve");
        Play.toughen(steve);
        Play.enterCore(server, steve);
        class_3218 core = steve.method_51469();
        assertTrue(steve.chat().containsAll(List.of("Entering: Corrupted Courtyard",
                "Broken banners and infected siege engines show that the Hygrons occupy this place like a kingdom.")));
        int before = Play.hygrons(core).size();
        steve.moveTo(0.5, 80, 35.5);
        server.tick();
        assertEquals(List.of("Entering: Fortress Walls", "Elite guards patrol the battlements while sealed gates force the raid deeper through the stronghold."),
                steve.chat().subList(steve.chat().size() - 2, steve.chat().size()));
        // The count taken before the move rises by exactly 3, the patrol sent on entering the
        // walls.
        assertEquals(before + 3, Play.hygrons(core).size());

        // No whisper shows in the next 258 ticks, and the single tick after them brings it, which
        // pins the whisper to that one tick.
        server.runTicks(258);
        assertTrue(steve.actionBar().stream().noneMatch(line -> line.startsWith("Whisper")));
        server.tick();
        assertEquals("Whisper: This is not an arena. This is our occupied world.", Play.lastActionBar(steve));
        assertTrue(steve.actionBar().contains("Follow the connected route into The Watcher of Flesh's lair. Next fixed encounter: X 0 Z 78"));

        // Another 158 ticks and then one more: the ambush must arrive on that last tick, adding
        // exactly six Hygrons.
        server.runTicks(158);
        before = Play.hygrons(core).size();
        server.tick();
        assertEquals("Ambush: Hygron patrols pour from side corridors!", steve.chat().get(steve.chat().size() - 1));
        assertEquals(before + 6, Play.hygrons(core).size());

        steve.moveTo(0.5, 80, 100.5);
        server.tick();
        // Stepping to 100.5, past the gate, puts the player back at 70.0, short of the Watcher's
        // stop at 78.
        assertEquals(70.0, steve.method_23321());
        assertEquals("A sealed basalt gate blocks the way. Defeat the nearest boss, The Watcher of Flesh, to make it disappear.", steve.chat().get(steve.chat().size() - 1));
    }
}
