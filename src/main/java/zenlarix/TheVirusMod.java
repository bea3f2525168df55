/*
 * Registers the mod's blocks, items, entity types, a sound event and a world key, then wires them
 * into the game at startup. All registration happens in static field initializers, which run in
 * textual order when the class loads. That order lets the two type lists near the end read fields
 * that are already registered. onInitialize reuses those lists to attach default attributes and
 * fill creative item groups, and hands player joins and end-of-tick callbacks to
 * HygronInvasionManager. The private helpers build every registry key through id(), so all content
 * shares the MOD_ID namespace.
 */
package zenlarix;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1826;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_4048;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zenlarix.block.HygronPortalBlock;
import zenlarix.entity.HygronBossEntity;
import zenlarix.entity.HygronEntity;
import zenlarix.item.HygronRiftBeaconItem;
import zenlarix.system.HygronInvasionManager;

public class TheVirusMod implements ModInitializer {
    /**
     * Serves as the namespace of every identifier built by id() and as the logger name, so
     * changing it renames every registered block, item, entity and sound.
     */
    public static final String MOD_ID = "the-virus-mod-qzanur3z";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Only builds a key for the "hygron_core" world in the registry named by
     * class_7924.field_41223; nothing here creates or registers the world itself.
     */
    public static final class_5321<class_1937> HYGRON_CORE_WORLD = class_5321.method_29179(class_7924.field_41223, id("hygron_core"));
    /**
     * Registered as soon as the class loads, with the same identifier used both as the registry
     * name and as the argument that builds the event.
     */
    public static final class_3414 HYGRON_INVASION_AMBIENCE = class_2378.method_10230(
            class_7923.field_41172,
            id("hygron_invasion_ambience"),
            class_3414.method_47908(id("hygron_invasion_ambience"))
    );

    /**
     * registerBlock also registers an item under the same path, so each of these five blocks has a
     * matching item that the item-group listener in onInitialize can add.
     */
    public static final class_2248 CORRUPTED_STONE = registerBlock(
            "corrupted_stone",
            new class_2248(class_4970.class_2251.method_9630(class_2246.field_10515).method_63500(blockKey("corrupted_stone")).method_9629(2.4F, 6.0F))
    );
    public static final class_2248 INFECTED_FLESH_BLOCK = registerBlock(
            "infected_flesh_block",
            new class_2248(class_4970.class_2251.method_9630(class_2246.field_37568).method_63500(blockKey("infected_flesh_block")).method_9629(1.2F, 3.0F).method_9631(state -> 3))
    );
    public static final class_2248 VIRUS_NEST = registerBlock(
            "virus_nest",
            new class_2248(class_4970.class_2251.method_9630(class_2246.field_37570).method_63500(blockKey("virus_nest")).method_9629(3.0F, 9.0F).method_9631(state -> 7))
    );
    public static final class_2248 BASALT_GATE = registerBlock(
            "basalt_gate",
            new class_2248(class_4970.class_2251.method_9630(class_2246.field_22091).method_63500(blockKey("basalt_gate")).method_9629(-1.0F, 3_600_000.0F).method_9631(state -> 2))
    );
    /**
     * The only block built from its own subclass, and the only settings chain here with the extra
     * method_9634 call; the per-state lambda returns the same value for every state, as with the
     * other blocks.
     */
    public static final class_2248 HYGRON_PORTAL = registerBlock(
            "hygron_portal",
            new HygronPortalBlock(class_4970.class_2251.method_9630(class_2246.field_10316).method_63500(blockKey("hygron_portal")).method_9634().method_9631(state -> 15).method_9629(-1.0F, 3_600_000.0F))
    );

    /**
     * registerItem registers only the item itself; the int given to method_7889 is 1 for the
     * beacon, blade and four armor pieces, 64 for the relic and 16 for the lore book, which alone
     * skips method_24359.
     */
    public static final class_1792 HYGRON_RIFT_BEACON = registerItem(
            "hygron_rift_beacon",
            new HygronRiftBeaconItem(new class_1792.class_1793().method_63686(itemKey("hygron_rift_beacon")).method_7889(1).method_24359())
    );
    public static final class_1792 VIRUSBREAKER_BLADE = registerItem(
            "virusbreaker_blade",
            new class_1792(new class_1792.class_1793().method_63686(itemKey("virusbreaker_blade")).method_7889(1).method_24359())
    );
    public static final class_1792 INFECTION_HELMET = registerItem(
            "infection_helmet",
            new class_1792(new class_1792.class_1793().method_63686(itemKey("infection_helmet")).method_7889(1).method_24359())
    );
    public static final class_1792 INFECTION_CHESTPLATE = registerItem(
            "infection_chestplate",
            new class_1792(new class_1792.class_1793().method_63686(itemKey("infection_chestplate")).method_7889(1).method_24359())
    );
    public static final class_1792 INFECTION_LEGGINGS = registerItem(
            "infection_leggings",
            new class_1792(new class_1792.class_1793().method_63686(itemKey("infection_leggings")).method_7889(1).method_24359())
    );
    public static final class_1792 INFECTION_BOOTS = registerItem(
            "infection_boots",
            new class_1792(new class_1792.class_1793().method_63686(itemKey("infection_boots")).method_7889(1).method_24359())
    );
    public static final class_1792 BOSS_RELIC = registerItem(
            "boss_relic",
            new class_1792(new class_1792.class_1793().method_63686(itemKey("boss_relic")).method_7889(64).method_24359())
    );
    public static final class_1792 HYGRON_LORE_BOOK = registerItem(
            "hygron_lore_book",
            new class_1792(new class_1792.class_1793().method_63686(itemKey("hygron_lore_book")).method_7889(16))
    );

    /**
     * Each call registers the entity type under its path with the given width and height and also
     * registers an item named path plus "_spawn_egg", for example "hygron_infantry_spawn_egg".
     */
    public static final class_1299<HygronEntity> HYGRON_INFANTRY = registerHygron("hygron_infantry", 0.6F, 1.95F);
    public static final class_1299<HygronEntity> HYGRON_SHIELD_UNIT = registerHygron("hygron_shield_unit", 0.8F, 2.05F);
    public static final class_1299<HygronEntity> HYGRON_FLYING_WATCHER = registerHygron("hygron_flying_watcher", 0.65F, 1.4F);
    public static final class_1299<HygronEntity> HYGRON_FAST_STALKER = registerHygron("hygron_fast_stalker", 0.55F, 1.8F);
    public static final class_1299<HygronEntity> HYGRON_ENGINEER = registerHygron("hygron_engineer", 0.6F, 1.9F);
    public static final class_1299<HygronEntity> HYGRON_CORRUPTION_CASTER = registerHygron("hygron_corruption_caster", 0.6F, 1.9F);
    public static final class_1299<HygronEntity> HYGRON_SIEGE_BEAST = registerHygron("hygron_siege_beast", 1.4F, 2.4F);
    public static final class_1299<HygronEntity> HYGRON_ELITE_COMMANDER = registerHygron("hygron_elite_commander", 0.75F, 2.2F);
    public static final class_1299<HygronEntity> HYGRON_PORTAL_GUARDIAN = registerHygron("hygron_portal_guardian", 1.0F, 2.5F);
    public static final class_1299<HygronEntity> INFECTED_WOLF = registerHygron("infected_wolf", 0.7F, 0.9F);
    public static final class_1299<HygronEntity> CORRUPTED_VILLAGER = registerHygron("corrupted_villager", 0.6F, 1.95F);
    public static final class_1299<HygronEntity> VIRUS_SPIDER = registerHygron("virus_spider", 1.4F, 0.9F);
    public static final class_1299<HygronEntity> FLESH_GOLEM = registerHygron("flesh_golem", 1.4F, 2.7F);
    public static final class_1299<HygronEntity> INFECTED_ENDERMAN = registerHygron("infected_enderman", 0.65F, 2.9F);

    /**
     * Bosses go through registerBoss, which registers no spawn-egg item and uses a tracking range
     * of 128 instead of 96.
     */
    public static final class_1299<HygronBossEntity> WATCHER_OF_FLESH = registerBoss("watcher_of_flesh", 2.2F, 2.2F);
    public static final class_1299<HygronBossEntity> GRAVEMIND_COLOSSUS = registerBoss("gravemind_colossus", 2.4F, 4.5F);
    public static final class_1299<HygronBossEntity> VX_09_THE_BUILDER = registerBoss("vx_09_the_builder", 1.6F, 3.2F);
    public static final class_1299<HygronBossEntity> HOLLOW_CHOIR = registerBoss("hollow_choir", 1.2F, 2.6F);
    public static final class_1299<HygronBossEntity> MAW_BELOW = registerBoss("maw_below", 3.0F, 2.8F);
    public static final class_1299<HygronBossEntity> ASTRAX_SKYBREAKER = registerBoss("astrax_skybreaker", 3.0F, 2.4F);
    public static final class_1299<HygronBossEntity> MIRROR_KING = registerBoss("mirror_king", 0.9F, 2.4F);
    public static final class_1299<HygronBossEntity> NEXUS_0 = registerBoss("nexus_0", 2.0F, 3.0F);
    public static final class_1299<HygronBossEntity> HEART_OF_INFECTION = registerBoss("heart_of_infection", 4.0F, 4.0F);
    public static final class_1299<HygronBossEntity> FINILIZED = registerBoss("finilized", 0.9F, 2.3F);

    /**
     * Must come after the fields it lists, since static initializers run top to bottom and an
     * earlier list would hold nulls. A type left out of this list gets no default attributes and
     * no spawn egg in the item group from onInitialize.
     */
    public static final List<class_1299<HygronEntity>> HYGRON_TYPES = List.of(
            HYGRON_INFANTRY,
            HYGRON_SHIELD_UNIT,
            HYGRON_FLYING_WATCHER,
            HYGRON_FAST_STALKER,
            HYGRON_ENGINEER,
            HYGRON_CORRUPTION_CASTER,
            HYGRON_SIEGE_BEAST,
            HYGRON_ELITE_COMMANDER,
            HYGRON_PORTAL_GUARDIAN,
            INFECTED_WOLF,
            CORRUPTED_VILLAGER,
            VIRUS_SPIDER,
            FLESH_GOLEM,
            INFECTED_ENDERMAN
    );

    /**
     * Same ordering rule as HYGRON_TYPES; a boss missing here gets no default attributes from
     * onInitialize.
     */
    public static final List<class_1299<HygronBossEntity>> BOSS_TYPES = List.of(
            WATCHER_OF_FLESH,
            GRAVEMIND_COLOSSUS,
            VX_09_THE_BUILDER,
            HOLLOW_CHOIR,
            MAW_BELOW,
            ASTRAX_SKYBREAKER,
            MIRROR_KING,
            NEXUS_0,
            HEART_OF_INFECTION,
            FINILIZED
    );

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing {}", MOD_ID);

        // The factory is called once per type, so each registration receives its own attribute
        // object.
        HYGRON_TYPES.forEach(type -> FabricDefaultAttributeRegistry.register(type, HygronEntity.createHygronAttributes()));
        BOSS_TYPES.forEach(type -> FabricDefaultAttributeRegistry.register(type, HygronBossEntity.createBossAttributes()));

        // Registers a listener only; the lambda adds its entries when that item group's contents
        // are built, not during this call.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(entries -> {
            entries.method_45421(HYGRON_RIFT_BEACON);
            entries.method_45421(BOSS_RELIC);
            entries.method_45421(HYGRON_LORE_BOOK);
        });
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202).register(entries -> {
            entries.method_45421(VIRUSBREAKER_BLADE);
            entries.method_45421(INFECTION_HELMET);
            entries.method_45421(INFECTION_CHESTPLATE);
            entries.method_45421(INFECTION_LEGGINGS);
            entries.method_45421(INFECTION_BOOTS);
        });
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40195).register(entries -> {
            entries.method_45421(CORRUPTED_STONE);
            entries.method_45421(INFECTED_FLESH_BLOCK);
            entries.method_45421(VIRUS_NEST);
            entries.method_45421(BASALT_GATE);
            entries.method_45421(HYGRON_PORTAL);
        });
        // Looks up the spawn egg of each Hygron type through class_1826.method_8019 and wraps it
        // in a new class_1799, adding eggs in the order of HYGRON_TYPES.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40205).register(entries -> HYGRON_TYPES.forEach(type -> entries.method_45420(new class_1799(class_1826.method_8019(type)))));

        // Runs on every player join and passes that player to the manager; any check against
        // giving a second beacon would have to live in giveStarterBeacon.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> HygronInvasionManager.giveStarterBeacon(handler.method_32311()));
        // The manager's tick runs at the end of every server tick, so its work is on the server
        // thread once per tick.
        ServerTickEvents.END_SERVER_TICK.register(HygronInvasionManager::tickServer);
    }

    /**
     * Pairs MOD_ID as namespace with the given path; for example, id("virus_nest") names the virus
     * nest block, its item and nothing from another namespace.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    /**
     * Keys are built from id(), so a block and its item share a path and differ only by the
     * registry each key points into.
     */
    private static class_5321<class_2248> blockKey(String path) {
        return class_5321.method_29179(class_7924.field_41254, id(path));
    }

    private static class_5321<class_1792> itemKey(String path) {
        return class_5321.method_29179(class_7924.field_41197, id(path));
    }

    /**
     * The item is built from the returned registered block rather than the argument, and both
     * registrations reuse itemKey(path), so the item's settings and its registry key carry the
     * same identifier.
     */
    private static class_2248 registerBlock(String path, class_2248 block) {
        class_2248 registered = class_2378.method_39197(class_7923.field_41175, blockKey(path), block);
        class_2378.method_39197(class_7923.field_41178, itemKey(path), new class_1747(registered, new class_1792.class_1793().method_63686(itemKey(path))));
        return registered;
    }

    /**
     * Registers the item under its key and returns the registered value, which the static fields
     * keep.
     */
    private static class_1792 registerItem(String path, class_1792 item) {
        return class_2378.method_39197(class_7923.field_41178, itemKey(path), item);
    }

    /**
     * Builds the entity type with the given dimensions and a tracking range of 96, registers it by
     * identifier, then registers its spawn egg under path plus "_spawn_egg". Registering the type
     * before building the egg keeps the egg tied to the instance stored in the field.
     */
    private static class_1299<HygronEntity> registerHygron(String path, float width, float height) {
        class_2960 id = id(path);
        class_5321<class_1299<?>> key = class_5321.method_29179(class_7924.field_41266, id);
        class_1299<HygronEntity> type = FabricEntityTypeBuilder.create(class_1311.field_6302, HygronEntity::new)
                .dimensions(class_4048.method_18385(width, height))
                .trackRangeBlocks(96)
                .build(key);
        class_2378.method_10230(class_7923.field_41177, id, type);
        class_2378.method_39197(class_7923.field_41178, itemKey(path + "_spawn_egg"), new class_1826(type, new class_1792.class_1793().method_63686(itemKey(path + "_spawn_egg"))));
        return type;
    }

    /**
     * Same build steps as registerHygron but with the boss constructor and a tracking range of
     * 128; the returned value is the one stored in the registry.
     */
    private static class_1299<HygronBossEntity> registerBoss(String path, float width, float height) {
        class_2960 id = id(path);
        class_5321<class_1299<?>> key = class_5321.method_29179(class_7924.field_41266, id);
        class_1299<HygronBossEntity> type = FabricEntityTypeBuilder.create(class_1311.field_6302, HygronBossEntity::new)
                .dimensions(class_4048.method_18385(width, height))
                .trackRangeBlocks(128)
                .build(key);
        return class_2378.method_10230(class_7923.field_41177, id, type);
    }
}
