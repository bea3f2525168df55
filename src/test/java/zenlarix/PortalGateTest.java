/*
 * Checks the action-bar messages a player gets at a Hygron portal: a portal with no invasion, a
 * rift that turns away a player without the beacon, and a sealed rift whose message lists each
 * lock still holding until all are gone. The @Order annotations fix the order the tests run in.
 * After each move or kill, every test waits 40 ticks before reading the last action-bar line, so
 * the message can catch up.
 */
package zenlarix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PortalGateTest {
    static final String SEALED = "The Hygron rift is still sealed: ";
    final MinecraftServer server = Launcher.start();
    final class_3222 steve = server.join("Steve");

    @Test
    @Order(1)
    void aPortalWithNoInvasionIsDormant() {
        // A portal block placed by hand, with no rift opened, should give the dormant message to
        // anyone standing in it.
        server.method_30002().method_8501(new class_2338(3, -60, 3), TheVirusMod.HYGRON_PORTAL.method_9564());
        steve.moveTo(3.5, -60, 3.5);
        server.runTicks(40);
        assertEquals("This Hygron portal is dormant. Use a Hygron Rift Beacon to tear open a real invasion rift first.", Play.lastActionBar(steve));
    }

    @Test
    @Order(2)
    void theRiftRefusesAPlayerWithoutTheBeacon() {
        // The item is used before slot 0 is emptied, so the refusal at 18.5, -59, 18.5 comes from
        // lacking the beacon rather than from there being no rift.
        steve.useItem(class_1268.field_5808);
        steve.method_31548().setStack(0, class_1799.EMPTY);
        steve.moveTo(18.5, -59, 18.5);
        server.runTicks(40);
        assertEquals("The rift refuses you. Carry your Hygron Rift Beacon to force a passage into the Core.", Play.lastActionBar(steve));
    }

    @Test
    @Order(3)
    void theSealedLineNamesEachLockLeftAndTheSealsThenBreak() {
        steve.useItem(class_1268.field_5808);
        steve.moveTo(18.5, -59, 18.5);
        server.runTicks(40);
        // Just after the rift opens, all three locks are named: the timer, the living guardian and
        // 11 defenders, which is above the limit of 3.
        assertEquals(SEALED + "89s until the stabilizer weakens, Portal Guardian alive, 11 defenders nearby (leave 3 or fewer)", Play.lastActionBar(steve));
        Play.killHygrons(steve, h -> true);
        server.runTicks(40);
        // Killing every Hygron clears two locks, and the 40 ticks that passed take the timer from
        // 89s to 87s, at 20 ticks to the second.
        assertEquals(SEALED + "87s until the stabilizer weakens", Play.lastActionBar(steve));

        // 1760 ticks are 88 seconds, more than the 87 left, so the timer lock is gone by the next
        // read.
        server.runTicks(1760);
        // Everything but guardians dies first, then every Hygron after the first in the list, so
        // only the guardian lock is left.
        Play.killHygrons(steve, h -> h.method_5864() != TheVirusMod.HYGRON_PORTAL_GUARDIAN);
        Play.kill(steve, Play.hygrons(server.method_30002()).subList(1, Play.hygrons(server.method_30002()).size()));
        server.runTicks(40);
        assertEquals(SEALED + "Portal Guardian alive", Play.lastActionBar(steve));

        Play.killHygrons(steve, h -> true);
        // Four infantry near the rift are one more than the 3 allowed, so this lock alone keeps
        // the rift sealed.
        for (int i = 0; i < 4; i++) {
            net.minecraft.class_1297 infantry = TheVirusMod.HYGRON_INFANTRY.method_5883(server.method_30002(), null);
            infantry.method_5808(20, -59, 20, 0, 0);
            server.method_30002().method_8649(infantry);
        }
        server.runTicks(40);
        assertEquals(SEALED + "4 defenders nearby (leave 3 or fewer)", Play.lastActionBar(steve));

        // Killing one of the four leaves 3, which the limit allows, so no lock remains and the
        // seals break.
        Play.kill(steve, Play.hygrons(server.method_30002()).subList(0, 1));
        server.runTicks(40);
        assertEquals("The rift seals break. The Hygron Core can now be breached.", Play.lastActionBar(steve));
    }
}
