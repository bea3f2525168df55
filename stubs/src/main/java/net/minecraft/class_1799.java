// Stand-in of Minecraft for running this mod: ItemStack, an item and a count.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_1799 {
    /**
     * The empty stack holds a null item here, unlike Minecraft, where it holds air, so getItem on
     * it returns null.
     */
    public static final class_1799 EMPTY = new class_1799(null, 0);
    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 getItem() {
        return item;
    }

    public boolean method_31574(class_1792 other) {
        return !method_7960() && item == other;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public class_1799 method_7972() {
        return method_7960() ? EMPTY : new class_1799(item, count);
    }

    public void method_7939(int count) {
        this.count = count;
    }

    /** The host's tooltip: the lines the item gives through method_67187. */
    public List<class_2561> tooltip() {
        List<class_2561> lines = new ArrayList<>();
        if (!method_7960()) {
            item.method_67187(this, class_1792.class_9635.DEFAULT, class_10712.DEFAULT, lines::add, class_1836.BASIC);
        }
        return lines;
    }
}
