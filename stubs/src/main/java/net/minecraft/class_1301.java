// Stand-in of Minecraft for running this mod: EntityPredicates, the one the mod reads.
package net.minecraft;

import java.util.Set;
import java.util.function.Predicate;

public final class class_1301 {
    /** Every entity but a player in creative or spectator mode. */
    public static final Predicate<class_1297> field_6156 = entity -> !(entity instanceof class_3222 player) || !Set.of("creative", "spectator").contains(player.gameMode());

    private class_1301() {
    }
}
