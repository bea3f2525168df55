/*
 * Checks that a first join gives exactly one rift beacon and one chat line, and that leaving and
 * rejoining adds neither.
 */
package zenlarix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

class JoinTest {
    static int beacons(class_3222 player) {
        int count = 0;
        // Checks all method_5439 slots, so beacons anywhere in the inventory are counted.
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            count += player.method_31548().method_5438(slot).method_31574(TheVirusMod.HYGRON_RIFT_BEACON) ? 1 : 0;
        }
        return count;
    }

    @Test
    void firstJoinGivesOneBeaconAndOneLine() {
        MinecraftServer server = Launcher.start();
        class_3222 steve = server.join("Steve");
        assertEquals(1, beacons(steve));
        assertEquals(List.of("The infection has noticed you\u2026"), steve.chat());

        server.leave(steve);
        server.join("Steve");
        assertEquals(1, beacons(steve));
        // Rejoining must neither add a second beacon nor repeat the line.
        assertEquals(1, steve.chat().size());
    }
}
