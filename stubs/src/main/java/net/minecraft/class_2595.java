// Stand-in of Minecraft for running this mod: ChestBlockEntity, 27 slots.
package net.minecraft;

import java.util.Arrays;

public class class_2595 extends BlockEntity {
    private final class_1799[] slots = new class_1799[27];

    public class_2595() {
        Arrays.fill(slots, class_1799.EMPTY);
    }

    public void method_5447(int slot, class_1799 stack) {
        slots[slot] = stack;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }
}
