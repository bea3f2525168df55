// Stand-in of Minecraft for running this mod: ServerBossBar, shown to the players added to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3213 extends class_1259 {
    private final List<class_3222> players = new ArrayList<>();

    public class_3213(class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        super(name);
    }

    public void method_14088(class_3222 player) {
        if (!players.contains(player)) {
            players.add(player);
            player.bossBars().add(this);
        }
    }

    public void method_14089(class_3222 player) {
        players.remove(player);
        player.bossBars().remove(this);
    }

    public void method_14094() {
        List.copyOf(players).forEach(this::method_14089);
    }

    /**
     * Does nothing here, while Minecraft's setVisible hides or shows the bar to its players.
     */
    public void method_14091(boolean visible) {
    }
}
