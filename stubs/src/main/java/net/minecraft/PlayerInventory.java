// Stand-in of Minecraft for running this mod: a player's 36 inventory slots; slot 0 is the main hand.
package net.minecraft;

import java.util.Arrays;

public final class PlayerInventory {
    private final class_1799[] slots = new class_1799[36];

    PlayerInventory() {
        Arrays.fill(slots, class_1799.EMPTY);
    }

    /** Puts the stack into the first empty slot; false when the inventory is full. */
    public boolean method_7394(class_1799 stack) {
        // Never merges with a like stack, unlike Minecraft.
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot].method_7960()) {
                slots[slot] = stack;
                return true;
            }
        }
        return false;
    }

    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public void setStack(int slot, class_1799 stack) {
        slots[slot] = stack;
    }
}
