package zenlarix;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1268;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import zenlarix.entity.HygronEntity;

/** What the tests do as players, through the stand-in host. */
final class Play {
    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private Play() {
    }

    static List<HygronEntity> hygrons(class_3218 world) {
        return world.entities().stream().filter(e -> e instanceof HygronEntity h && h.method_5805()).map(e -> (HygronEntity) e).toList();
    }

    static void kill(class_3222 player, List<? extends net.minecraft.class_1309> targets) {
        // 100000 is more than any health in these tests, so one hit kills.
        targets.forEach(target -> player.attack(target, 100000.0F));
    }

    static void killHygrons(class_3222 player, Predicate<HygronEntity> which) {
        kill(player, hygrons(player.method_51469()).stream().filter(which).toList());
    }

    /** As an operator's /attribute command would: the player can take a raid's blows. */
    static void toughen(class_3222 player) {
        // Max health is raised before health itself, since health set above the maximum would not
        // stick.
        player.method_5996(net.minecraft.class_5134.field_23716).method_6192(1.0E7);
        player.method_6033(1.0E7F);
    }

    static String lastActionBar(class_3222 player) {
        return player.actionBar().get(player.actionBar().size() - 1);
    }

    /** Uses the beacon, waits out the 1800-tick lock, clears the defenders and walks into the rift. */
    static void enterCore(MinecraftServer server, class_3222 player) {
        player.useItem(class_1268.field_5808);
        server.runTicks(1800);
        killHygrons(player, h -> true);
        player.moveTo(18.5, -59, 18.5);
        // The loop stops as soon as the player changes world. Portal blocks act only once every 40
        // ticks, so 40 ticks is the longest wait.
        for (int tick = 0; tick < 40 && player.method_51469() == server.method_30002(); tick++) {
            server.tick();
        }
    }

    /** Waits until the player's next tick is one on which blocks it stands in act (every 40 ticks). */
    static void untilPortalTick(MinecraftServer server, class_3222 player) {
        // Portal blocks act when the player's age is a multiple of 40. At 39, the next tick is one
        // of those ticks.
        while (player.field_6012 % 40 != 39) {
            server.tick();
        }
    }
}
