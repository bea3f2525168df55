/*
 * Server-side portal block that moves players into the Hygron Core dimension from any other world
 * and back out again, leaving every rule to HygronInvasionManager. Inside the core it only checks
 * whether the portal is a final or beginning exit. Elsewhere it looks up the core world, gates
 * entry through canEnterCore, prepares the dungeon path at RAID_PATH_START, teleports the player
 * and then starts the raid, in that order.
 */
package zenlarix.block;

import java.util.Set;

import net.minecraft.class_10774;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

import zenlarix.TheVirusMod;
import zenlarix.system.HygronInvasionManager;

public class HygronPortalBlock extends class_2248 {
    public HygronPortalBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity,
                                class_10774 handler) {
        // Client worlds and non-player entities are ignored, so all teleport logic runs on the
        // server and only for server players.
        if (world.method_8608() || !(entity instanceof class_3222 player)) {
            return;
        }
        if (player.method_51469().method_27983() == TheVirusMod.HYGRON_CORE_WORLD) {
            // Collision fires every tick while the player stands in the block, so testing the
            // player's age modulo 40 allows one attempt per 40 ticks: an age of 80 or 120 acts, an
            // age of 81 does not.
            if (player.field_6012 % 40 == 0) {
                if (HygronInvasionManager.isFinalExitPortal(pos)) {
                    HygronInvasionManager.returnFromCore(player, true);
                } else if (HygronInvasionManager.isBeginningExitPortal(pos)) {
                    HygronInvasionManager.returnFromCore(player, false);
                }
            }
            // Returning here keeps a player who is already inside the core from being sent into it
            // again.
            return;
        }
        class_3218 destination = player.method_5682().method_3847(TheVirusMod.HYGRON_CORE_WORLD);
        if (destination == null) {
            player.method_7353(class_2561.method_43470("The Hygron Core is unstable. The rift throws you back."), true);
            return;
        }

        // The missing-world message above comes before this throttle, so it repeats on every
        // collision tick; the throttle only limits the entry attempts.
        if (player.field_6012 % 40 != 0) {
            return;
        }
        if (!HygronInvasionManager.canEnterCore(player, pos)) {
            return;
        }

        class_2338 spawn = HygronInvasionManager.RAID_PATH_START;
        // The path is prepared before the teleport, and the raid is started only after it.
        HygronInvasionManager.prepareDungeonPath(destination, spawn);
        // The player lands at the block centre (+0.5), two blocks above the path start, and keeps
        // their current yaw and pitch.
        player.method_48105(destination, spawn.method_10263() + 0.5, spawn.method_10264() + 2.0, spawn.method_10260() + 0.5, Set.of(), player.method_36454(), player.method_36455(), false);
        HygronInvasionManager.startRaidFor(player);
    }
}
