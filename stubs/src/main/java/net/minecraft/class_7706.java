// Stand-in of Minecraft for running this mod: the creative tabs the mod adds to, and their building.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public final class class_7706 {
    private static final class_5321<class_2378<class_7706>> TABS = class_5321.ofRegistry(class_2960.method_60655("minecraft", "item_group"));
    /** Ingredients. */
    public static final class_5321<class_7706> field_41062 = tab("ingredients");
    /** Combat. */
    public static final class_5321<class_7706> field_40202 = tab("combat");
    /** Building blocks. */
    public static final class_5321<class_7706> field_40195 = tab("building_blocks");
    /** Spawn eggs. */
    public static final class_5321<class_7706> field_40205 = tab("spawn_eggs");

    private class_7706() {
    }

    private static class_5321<class_7706> tab(String path) {
        return class_5321.method_29179(TABS, class_2960.method_60655("minecraft", path));
    }

    /** Builds a tab as the game does: every registered listener adds its entries, in order. */
    public static List<class_1799> build(class_5321<class_7706> tab) {
        List<class_1799> stacks = new ArrayList<>();
        FabricItemGroupEntries entries = new FabricItemGroupEntries(stacks);
        ItemGroupEvents.modifyEntriesEvent(tab).listeners().forEach(listener -> listener.modifyEntries(entries));
        return stacks;
    }
}
