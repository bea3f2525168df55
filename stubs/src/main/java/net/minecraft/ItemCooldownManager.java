// Stand-in of Minecraft for running this mod: the items a player must wait to use again.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class ItemCooldownManager {
    private final Map<class_1792, Integer> remaining = new HashMap<>();

    public void method_62835(class_1799 stack, int ticks) {
        remaining.put(stack.getItem(), ticks);
    }

    public boolean isCoolingDown(class_1792 item) {
        return remaining.containsKey(item);
    }

    void tick() {
        remaining.replaceAll((item, ticks) -> ticks - 1);
        remaining.values().removeIf(ticks -> ticks <= 0);
    }
}
