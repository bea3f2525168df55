/*
 * Checks in a single pass what loading the mod registers: block items bound to their blocks, the
 * named items, the Hygron and boss entity types with their spawn eggs and starting health, the
 * ambience sound and the contents of the creative tabs.
 */
package zenlarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1826;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

class LoadingTest {
    @Test
    void loadingRegistersBlocksItemsTypesSoundAttributesAndTabs() {
        MinecraftServer server = Launcher.start();
        List<String> blocks = List.of("corrupted_stone", "infected_flesh_block", "virus_nest", "basalt_gate", "hygron_portal");
        for (String path : blocks) {
            class_1792 item = class_7923.field_41178.get(TheVirusMod.id(path));
            // Each block's item must be a class_1747 whose block is the very instance registered
            // under the same id.
            assertSame(class_7923.field_41175.get(TheVirusMod.id(path)), ((class_1747) item).getBlock(), path);
        }
        for (String path : List.of("hygron_rift_beacon", "virusbreaker_blade", "infection_helmet", "infection_chestplate",
                "infection_leggings", "infection_boots", "boss_relic", "hygron_lore_book")) {
            assertNotNull(class_7923.field_41178.get(TheVirusMod.id(path)), path);
        }
        // Written as 14 + 10 for the Hygron and boss type counts.
        assertEquals(14 + 10, TheVirusMod.HYGRON_TYPES.size() + TheVirusMod.BOSS_TYPES.size());
        class_3218 world = server.method_30002();
        for (class_1299<?> type : TheVirusMod.HYGRON_TYPES) {
            String path = class_7923.field_41177.getId(type).getPath();
            class_1826 egg = (class_1826) class_7923.field_41178.get(TheVirusMod.id(path + "_spawn_egg"));
            assertSame(type, egg.getEntityType());
            // Every Hygron type has a spawn egg for that type and a freshly created entity reports
            // 36.0 from method_6063.
            assertEquals(36.0F, ((class_1309) type.method_5883(world, class_3730.field_16467)).method_6063());
        }
        for (class_1299<?> type : TheVirusMod.BOSS_TYPES) {
            String path = class_7923.field_41177.getId(type).getPath();
            // Boss types have no spawn egg, and each fresh boss reports 220.0.
            assertNull(class_7923.field_41178.get(TheVirusMod.id(path + "_spawn_egg")), path);
            assertEquals(220.0F, ((class_1309) type.method_5883(world, class_3730.field_16467)).method_6063());
        }
        assertNotNull(class_7923.field_41172.get(TheVirusMod.id("hygron_invasion_ambience")));

        List<class_1799> eggs = class_7706.build(class_7706.field_40205);
        // The field_40205 tab holds exactly the 14 eggs, in HYGRON_TYPES order.
        assertEquals(14, eggs.size());
        for (int i = 0; i < 14; i++) {
            assertSame(TheVirusMod.HYGRON_TYPES.get(i), ((class_1826) eggs.get(i).getItem()).getEntityType());
        }
        // The field_40195 tab holds the five block items in the same order as blocks.
        assertEquals(blocks.stream().map(path -> class_7923.field_41178.get(TheVirusMod.id(path))).toList(),
                class_7706.build(class_7706.field_40195).stream().map(class_1799::getItem).toList());
        assertEquals(List.of(TheVirusMod.HYGRON_RIFT_BEACON, TheVirusMod.BOSS_RELIC, TheVirusMod.HYGRON_LORE_BOOK),
                class_7706.build(class_7706.field_41062).stream().map(class_1799::getItem).toList());
        assertEquals(5, class_7706.build(class_7706.field_40202).size());
    }
}
