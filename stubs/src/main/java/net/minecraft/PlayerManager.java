// Stand-in of Minecraft for running this mod: the players online.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class PlayerManager {
    private final Map<UUID, class_3222> online = new LinkedHashMap<>();

    public class_3222 method_14602(UUID id) {
        return online.get(id);
    }

    public void add(class_3222 player) {
        online.put(player.method_5667(), player);
    }

    public void remove(class_3222 player) {
        online.remove(player.method_5667());
    }
}
