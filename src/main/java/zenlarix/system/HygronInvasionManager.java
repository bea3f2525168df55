/*
 * Drives two linked features from static, in-memory state: a rift invasion around a portal built
 * near the player who starts it, and a ten-boss raid along a generated corridor. startInvasion
 * records one InvasionSession per world, which tickServer advances to reinforce defenders, spread
 * corruption and send patrols. canEnterCore keeps the rift sealed until its lock time, guardian
 * and defender rules are all met. prepareDungeonPath builds the corridor, lairs and gates;
 * tickRaids spawns bosses in order for each RaidSession; bossDefeated advances per-world progress,
 * opens gates and ends the raid; returnFromCore sends players back.
 */
package zenlarix.system;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1439;
import net.minecraft.class_1588;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import zenlarix.TheVirusMod;
import zenlarix.entity.HygronBossEntity;
import zenlarix.entity.HygronEntity;

public final class HygronInvasionManager {
   /**
    * Tag written onto the player by giveStarterBeacon; while the player carries it, later calls
    * give no further beacon.
    */
   private static final String STARTER_TAG = "the_virus_mod_starter_beacon";
   /**
    * Origin of the raid corridor. The boss search boxes in findAnyActiveRaidBoss and
    * cleanupWrongBosses start here and stretch RAID_PATH_END_Z blocks along z.
    */
   public static final class_2338 RAID_PATH_START = new class_2338(0, 80, 0);
   private static final int RAID_PATH_END_Z = 470;
   /**
    * Same object as RAID_PATH_START, so the beginning exit portal frame stands at the corridor
    * origin.
    */
   public static final class_2338 RAID_BEGINNING_EXIT_PORTAL = RAID_PATH_START;
   /**
    * Its z equals RAID_PATH_END_Z, which puts the final exit portal 13 blocks past the back wall
    * of the last lair (430 + 27 = 457).
    */
   public static final class_2338 RAID_FINAL_EXIT_PORTAL = new class_2338(0, 80, 470);
   /**
    * spawnDungeonTrashPack spawns only while 28 or fewer living Hygrons are within 90 of the pack
    * anchor, so a single pack can push the total above this number.
    */
   private static final int RAID_MAX_TRASH_ALIVE = 28;
   /**
    * Shared cap with two radii: portal defenders are counted in a box inflated by
    * PORTAL_LOCK_RADIUS, and patrols are counted within 96 of the anchor.
    */
   private static final int INVASION_MAX_HYGRONS_NEAR_RIFT = 34;
   /**
    * canEnterCore divides the remaining ticks by 20 to report seconds, so this lock shows as 90
    * seconds. Defender reinforcements also stop after this tick.
    */
   private static final int PORTAL_LOCK_DURATION_TICKS = 1800;
   private static final int PORTAL_LOCK_RADIUS = 34;
   /**
    * canEnterCore refuses entry while more than this many living Hygrons of any type are in the
    * lock box.
    */
   private static final int PORTAL_ENTRY_MAX_DEFENDERS = 3;
   /**
    * With the 1800-tick lock, reinforcement batches land at ticks 360, 720, 1080, 1440 and 1800,
    * which makes five batches.
    */
   private static final int PORTAL_DEFENDER_REINFORCE_TICKS = 360;
   /**
    * Flag value that fastSetBlock passes to method_8652 on every write.
    */
   private static final int WORLDGEN_BLOCK_FLAGS = 2;
   /**
    * Counts calls to coordinateFactionTargets across all worlds; only every 100th call does any
    * work, and the counter is never reset.
    */
   private static int factionCoordinationTicker = 0;
   /**
    * Ten lair centers in raid order. Index i is the lair of BOSS_TYPES entry i, its gate sits 18
    * blocks past its z, and pathCenterX bends the corridor through each one. The last stop gets
    * the larger throne lair and no gate.
    */
   private static final class_2338[] RAID_BOSS_STOPS = new class_2338[]{
      new class_2338(0, 80, 78),
      new class_2338(18, 80, 112),
      new class_2338(-14, 80, 146),
      new class_2338(22, 80, 202),
      new class_2338(0, 80, 252),
      new class_2338(-24, 80, 318),
      new class_2338(20, 80, 342),
      new class_2338(-10, 80, 366),
      new class_2338(16, 80, 392),
      new class_2338(0, 80, 430)
   };
   /**
    * Fourteen names, one for each 30 blocks of z as chosen by sectionForZ; index 13 also covers
    * every z from 390 up.
    */
   private static final String[] RAID_SECTIONS = new String[]{
      "Corrupted Courtyard",
      "Fortress Walls",
      "Watcher Surveillance Halls",
      "Corpse Pits",
      "Flesh Laboratories",
      "Infection Caverns",
      "Corrupted Cathedral",
      "Giant War Factory",
      "Underground Maw Tunnels",
      "Mirror Halls",
      "Floating Sky Bridges",
      "Central Cybernetic Core",
      "The Castle of Finilized",
      "Throne Hall Approach"
   };
   /**
    * Read at the same index as RAID_SECTIONS, so the two arrays must keep the same length and
    * order.
    */
   private static final String[] RAID_STORY = new String[]{
      "Broken banners and infected siege engines show that the Hygrons occupy this place like a kingdom.",
      "Elite guards patrol the battlements while sealed gates force the raid deeper through the stronghold.",
      "The Watcher of Flesh observes every hallway from pulsing surveillance growths.",
      "The Gravemind Colossus stands over corpse pits where failed invasions are stitched into new soldiers.",
      "VX-09 commands laboratories that weld flesh to machinery and rebuild the fortress as you move.",
      "Living tunnels breathe under the floor; something massive hunts by vibration.",
      "The Hollow Choir chants from a desecrated cathedral, its hymns echoing through broken stained glass.",
      "War factories stamp out drones, turrets and siege beasts for the endless Hygron invasion.",
      "The Maw Below cracks the tunnel walls, forcing the raid to keep moving instead of camping an arena.",
      "Black-glass corridors multiply every reflection before the Mirror King reveals the true path.",
      "Astrax patrols the floating bridge network while infection storms burn outside the fortress.",
      "NEXUS-0 routes every alarm, laser grid and locked door through the cybernetic core.",
      "The Castle of Finilized rises ahead: throne halls, endless stairs and burning infection storms beyond the windows.",
      "Reality bends. The castle whispers your name as the throne room assembles around Finilized."
   };
   /**
    * Holds one invasion per world key. startInvasion replaces any earlier session for that world,
    * and both collapseActiveHygronPortals and completeRaid empty the whole map.
    */
   private static final Map<class_5321<class_1937>, InvasionSession> INVASIONS = new HashMap<>();
   /**
    * Keyed by player UUID. An entry is removed when its bossIndex reaches BOSS_TYPES.size() in
    * tickRaids, or when completeRaid runs for that player.
    */
   private static final Map<UUID, RaidSession> RAIDS = new HashMap<>();
   /**
    * Index of the next boss that must die in each world. Only bossDefeated moves it, and
    * synchronizeRaidProgress copies it over each RaidSession's own index.
    */
   private static final Map<class_5321<class_1937>, Integer> RAID_PROGRESS = new HashMap<>();
   /**
    * Cached living boss per world; every reader checks for death or removal before using it.
    */
   private static final Map<class_5321<class_1937>, HygronBossEntity> ACTIVE_RAID_BOSSES = new HashMap<>();
   /**
    * Worlds whose dungeon has been built since this class was loaded.
    */
   private static final Set<class_5321<class_1937>> PREPARED_DUNGEONS = new HashSet<>();

   private HygronInvasionManager() {
   }

   /**
    * Gives the beacon only once per player, using the tag as the marker; the chat line is sent
    * only with that first gift.
    */
   public static void giveStarterBeacon(class_3222 player) {
      if (!player.method_5752().contains(STARTER_TAG)) {
         player.method_31548().method_7394(new class_1799(TheVirusMod.HYGRON_RIFT_BEACON));
         player.method_5780(STARTER_TAG);
         player.method_64398(class_2561.method_43470("The infection has noticed you…").method_27692(class_124.field_1079));
      }
   }

   public static void startInvasion(class_3222 player) {
      class_3218 world = player.method_51469();
      // The anchor is the position method_8598 returns for a point 18 blocks along x and 18 along
      // z from the player. The portal, the spawns and the corruption all center on it.
      class_2338 anchor = world.method_8598(
         class_2902.class_2903.field_13203, player.method_24515().method_10069(18, 0, 18)
      );
      // The session is stored before anything is built, so the next tickServer pass already ticks
      // it. A second start in the same world replaces the old session and resets its tick count
      // and wave.
      InvasionSession session = new InvasionSession(anchor, player.method_5667());
      INVASIONS.put(world.method_27983(), session);
      buildPortal(world, anchor);
      world.method_27910(0, 14400, true, true);
      world.method_8396(null, anchor, TheVirusMod.HYGRON_INVASION_AMBIENCE, class_3419.field_15256, 5.0F, 0.75F);
      world.method_8396(null, anchor, class_3417.field_14792, class_3419.field_15251, 3.0F, 0.45F);
      world.method_18456()
         .forEach(
            p -> p.method_7353(
               class_2561.method_43470("A Hygron rift tears open. Break its entry seals, clear the portal defenders, then enter the Core."),
               false
            )
         );
      // Opening wave plus the first defender batch. This batch includes a Portal Guardian, so the
      // rift stays sealed until that guardian is killed, even once the lock time has run out.
      spawnOpeningWave(world, anchor);
      spawnPortalLockDefenders(world, anchor, true);
   }

   /**
    * Checks three things in order: the world has a session, the player carries a rift beacon, and
    * the seal rules are met. Each refusal sends a message and plays a sound at portalPos; true
    * comes back only when all three checks pass.
    */
   public static boolean canEnterCore(class_3222 player, class_2338 portalPos) {
      class_3218 world = player.method_51469();
      InvasionSession session = INVASIONS.get(world.method_27983());
      if (session == null) {
         player.method_7353(
            class_2561.method_43470("This Hygron portal is dormant. Use a Hygron Rift Beacon to tear open a real invasion rift first.")
               .method_27692(class_124.field_1061),
            true
         );
         world.method_8396(null, portalPos, class_3417.field_19344, class_3419.field_15245, 0.8F, 0.65F);
         return false;
      } else if (!hasRiftBeacon(player)) {
         player.method_7353(
            class_2561.method_43470("The rift refuses you. Carry your Hygron Rift Beacon to force a passage into the Core.")
               .method_27692(class_124.field_1061),
            true
         );
         world.method_8396(null, portalPos, class_3417.field_19344, class_3419.field_15245, 0.8F, 0.65F);
         return false;
      } else {
         // Remaining lock time, rounded up to whole seconds
         int remainingSeconds = Math.max(0, (PORTAL_LOCK_DURATION_TICKS - session.ticks + 19) / 20);
         int defenders = countPortalDefenders(world, session.anchor);
         boolean guardianAlive = hasPortalGuardian(world, session.anchor);
         // Entry needs all three rules at once: session ticks of at least 1800 (ticks 1799 still
         // give (1 + 19) / 20 = 1 second, while 1800 gives 19 / 20 = 0), three or fewer living
         // Hygrons in the box, and no living Portal Guardian. A living guardian also counts as a
         // defender.
         if (remainingSeconds > 0 || defenders > PORTAL_ENTRY_MAX_DEFENDERS || guardianAlive) {
            // The prefix ends in a space, so each later part adds ", " only when text has already
            // been appended. For example, no time left, a guardian and 5 defenders give
            // "...sealed: Portal Guardian alive, 5 defenders nearby (leave 3 or fewer)".
            StringBuilder message = new StringBuilder("The Hygron rift is still sealed: ");
            if (remainingSeconds > 0) {
               message.append(remainingSeconds).append("s until the stabilizer weakens");
            }

            if (guardianAlive) {
               if (message.charAt(message.length() - 1) != ' ') {
                  message.append(", ");
               }

               message.append("Portal Guardian alive");
            }

            if (defenders > PORTAL_ENTRY_MAX_DEFENDERS) {
               if (message.charAt(message.length() - 1) != ' ') {
                  message.append(", ");
               }

               message.append(defenders).append(" defenders nearby (leave ").append(PORTAL_ENTRY_MAX_DEFENDERS).append(" or fewer)");
            }

            player.method_7353(class_2561.method_43470(message.toString()).method_27692(class_124.field_1079), true);
            world.method_65096(
               class_2398.field_22248,
               portalPos.method_10263() + 0.5,
               portalPos.method_10264() + 1.5,
               portalPos.method_10260() + 0.5,
               24,
               1.5,
               1.8,
               1.5,
               0.05
            );
            world.method_8396(null, portalPos, class_3417.field_19197, class_3419.field_15245, 0.9F, 0.6F);
            return false;
         } else {
            player.method_7353(
               class_2561.method_43470("The rift seals break. The Hygron Core can now be breached.").method_27692(class_124.field_1064),
               true
            );
            return true;
         }
      }
   }

   /**
    * Called once per server tick. An invasion whose world the server no longer returns is dropped
    * through the iterator, which is the only way to remove entries during this loop. The rest
    * advance, and then raids and mob targeting run.
    */
   public static void tickServer(MinecraftServer server) {
      Iterator<Entry<class_5321<class_1937>, InvasionSession>> iterator = INVASIONS.entrySet().iterator();

      while (iterator.hasNext()) {
         Entry<class_5321<class_1937>, InvasionSession> entry = iterator.next();
         class_3218 world = server.method_3847(entry.getKey());
         if (world == null) {
            iterator.remove();
         } else {
            tickInvasion(world, entry.getValue());
         }
      }

      tickRaids(server);
      coordinateFactionTargets(server);
   }

   /**
    * Builds the dungeon in a fixed order: corridor slices, lairs, loot rooms, the carved walking
    * lane, sky bridges, side islands, gates and both exit portals. Later steps overwrite earlier
    * ones, so this order decides what survives. The lane recarves a path through the lairs, and
    * the gates come after it so the carving cannot erase them.
    */
   public static void prepareDungeonPath(class_3218 world, class_2338 start) {
      // The layout is rebuilt unless both conditions hold: this world is in PREPARED_DUNGEONS, and
      // the block above the start is still a Hygron portal. A restarted server clears the static
      // set, and a broken portal block also triggers a full rebuild. Because of that, every build
      // step must be repeatable without harm.
      if (PREPARED_DUNGEONS.contains(world.method_27983()) && world.method_8320(start.method_10084()).method_27852(TheVirusMod.HYGRON_PORTAL)) {
         return;
      }

      // Each slice z becomes one row across the corridor at start z + z. Starting at -8 also
      // floors and clears the area behind the start portal.
      for (int z = -8; z <= RAID_PATH_END_Z; z++) {
         int centerX = pathCenterX(z);
         int section = sectionForZ(z);
         // Half width by section: 13 for sections 12 and 13, 10 for 10 and 11, 8 for 0, 3, 6 and
         // 9, and 7 otherwise. For example, z 100 is section 3, so the row spans centerX - 8 to
         // centerX + 8.
         int halfWidth = section >= 12 ? 13 : (section >= 10 ? 10 : (section % 3 == 0 ? 8 : 7));
         BlockStatePalette palette = paletteForSection(section);

         for (int x = centerX - halfWidth; x <= centerX + halfWidth; x++) {
            class_2338 floor = new class_2338(x, start.method_10264() - 1, start.method_10260() + z);
            int dx = Math.abs(x - centerX);
            // The central lane gets the floor block and the rest of the row gets trim. The lane
            // half width is max(3, halfWidth / 2): 3 for width 7, 4 for 8, 5 for 10 and 6 for 13.
            boolean path = dx <= Math.max(3, halfWidth / 2);
            boolean wall = dx == halfWidth;
            fastSetBlock(world, floor, path ? palette.floor() : palette.trim());

            // Clears 12 blocks of height over the whole row before the walls go in, so older
            // blocks from a previous build do not remain.
            for (int y = 0; y < 12; y++) {
               fastSetBlock(world, new class_2338(x, start.method_10264() + y, start.method_10260() + z), class_2246.field_10124.method_9564());
            }

            if (wall) {
               // Wall height is 12 in sections 12 and 13, 5 in section 10, and 7 elsewhere,
               // section 11 included.
               int wallHeight = section >= 12 ? 12 : (section == 10 ? 5 : 7);

               for (int y = 0; y < wallHeight; y++) {
                  fastSetBlock(world, new class_2338(x, start.method_10264() + y, start.method_10260() + z), palette.wall());
               }
            }
         }

         // Uses Java's remainder, so the negative slices from -8 never match; columns go at z 0,
         // 10, 20 and so on.
         if (z % 10 == 0) {
            buildSectionColumns(world, start, z, centerX, halfWidth, palette);
         }

         // Nest pairs go at z 6, 24, 42 and so on, two blocks in from each wall; negative z never
         // leaves a remainder of 6.
         if (z % 18 == 6) {
            fastSetBlock(world, new class_2338(centerX - halfWidth + 2, start.method_10264(), start.method_10260() + z), TheVirusMod.VIRUS_NEST.method_9564());
            fastSetBlock(world, new class_2338(centerX + halfWidth - 2, start.method_10264(), start.method_10260() + z), TheVirusMod.VIRUS_NEST.method_9564());
         }
      }

      // Lairs are built over the corridor that was just laid and replace its blocks inside each
      // lair box.
      for (int i = 0; i < RAID_BOSS_STOPS.length; i++) {
         buildBossLair(world, RAID_BOSS_STOPS[i], i);
      }

      // Loot rooms are placed at z = 31, 103, 175, 247, 319 and 391, after the lairs, which would
      // otherwise clear the rooms at 103 and 319. The room index z / 72 gives 0 to 5, and its
      // parity chooses which side of the path the room goes on.
      for (int z = 31; z <= RAID_PATH_END_Z; z += 72) {
         int section = sectionForZ(z);
         buildHiddenLootRoom(world, start, z, pathCenterX(z), section >= 12 ? 13 : (section >= 10 ? 10 : (section % 3 == 0 ? 8 : 7)), z / 72);
      }

      // Carved after the lairs and loot rooms so that a 9-wide floored lane, 8 blocks high, runs
      // unbroken along pathCenterX through everything built so far.
      carvePlayableRoute(world, start);
      // The bridges then replace the lane floor for z 292 to 354, and the islands stand well
      // outside the corridor.
      buildConnectedSkyBridges(world, start);
      buildCorruptedOverworldBackdrop(world, start);

      // Placed after the carve so that no later step clears them; each gate spans the same 9
      // blocks in x as the carved lane.
      for (int i = 0; i < RAID_BOSS_STOPS.length; i++) {
         buildLockedGate(world, i);
      }

      // RAID_BEGINNING_EXIT_PORTAL is the same position as RAID_PATH_START. The check at the top of
      // this method therefore tests the portal block just above this portal's frame footprint.
      buildExitPortal(world, RAID_BEGINNING_EXIT_PORTAL);
      buildExitPortal(world, RAID_FINAL_EXIT_PORTAL);
      PREPARED_DUNGEONS.add(world.method_27983());
   }

   /**
    * Both checks run isNearPortal against the frame base passed to buildExitPortal, so any block
    * of the 5-wide, 5-high exit frame matches.
    */
   public static boolean isBeginningExitPortal(class_2338 pos) {
      return isNearPortal(pos, RAID_BEGINNING_EXIT_PORTAL);
   }

   public static boolean isFinalExitPortal(class_2338 pos) {
      return isNearPortal(pos, RAID_FINAL_EXIT_PORTAL);
   }

   /**
    * Box test of 5 by 9 by 5 blocks: within 2 of center in x and z, and within 4 in y in either
    * direction.
    */
   private static boolean isNearPortal(class_2338 pos, class_2338 center) {
      return Math.abs(pos.method_10263() - center.method_10263()) <= 2
         && Math.abs(pos.method_10264() - center.method_10264()) <= 4
         && Math.abs(pos.method_10260() - center.method_10260()) <= 2;
   }

   public static void returnFromCore(class_3222 player, boolean destroyHygronPortal) {
      // The player goes back to the world of the first loaded invasion, where
      // findReturnPortalLanding finds the landing spot, or to the overworld when there is none.
      class_3218 destination = INVASIONS.keySet().stream().map(player.method_5682()::method_3847).filter(world -> world != null).findFirst()
         .orElse(player.method_5682().method_30002());
      // Computed before collapseActiveHygronPortals clears INVASIONS; after the collapse, both
      // this lookup and the destination would fall back to the overworld.
      class_2338 returnPos = findReturnPortalLanding(player.method_5682());
      if (destroyHygronPortal) {
         collapseActiveHygronPortals(player.method_5682());
      }

      // Lands centered on the block, one above the returned position, and keeps the player's
      // current rotation values.
      player.method_48105(
         destination,
         returnPos.method_10263() + 0.5,
         returnPos.method_10264() + 1.0,
         returnPos.method_10260() + 0.5,
         Set.of(),
         player.method_36454(),
         player.method_36455(),
         false
      );
      player.method_7353(
         class_2561.method_43470(
            destroyHygronPortal
               ? "The final exit portal collapses the Hygron rift behind you."
               : "The beginning exit portal returns you safely; the Hygron rift remains open."
         )
         .method_27692(destroyHygronPortal ? class_124.field_1065 : class_124.field_1064),
         false
      );
   }

   /**
    * Takes the first invasion whose world is loaded, in the same map order as the destination
    * lookup in returnFromCore. It uses method_8598 on a point 3 blocks toward negative z from the
    * rift anchor, off the portal's plane. With no such invasion it uses the overworld's
    * method_43126 position.
    */
   private static class_2338 findReturnPortalLanding(MinecraftServer server) {
      for (Entry<class_5321<class_1937>, InvasionSession> entry : INVASIONS.entrySet()) {
         class_3218 world = server.method_3847(entry.getKey());
         if (world != null) {
            return world.method_8598(class_2902.class_2903.field_13203, entry.getValue().anchor.method_10069(0, 0, -3));
         }
      }

      class_3218 overworld = server.method_30002();
      return overworld.method_8598(class_2902.class_2903.field_13203, overworld.method_43126());
   }

   private static void collapseActiveHygronPortals(MinecraftServer server) {
      // Iterates a copy and clears the real map only after the loop. In each loaded world it
      // removes portal blocks only inside the box from (-4, -1, -4) to (4, 7, 4) around the
      // anchor, which encloses the 5 by 6 rift frame.
      for (Entry<class_5321<class_1937>, InvasionSession> entry : new HashMap<>(INVASIONS).entrySet()) {
         class_3218 world = server.method_3847(entry.getKey());
         if (world != null) {
            class_2338 anchor = entry.getValue().anchor;

            for (class_2338 pos : class_2338.method_10097(anchor.method_10069(-4, -1, -4), anchor.method_10069(4, 7, 4))) {
               if (world.method_8320(pos).method_27852(TheVirusMod.HYGRON_PORTAL)) {
                  world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
               }
            }

            world.method_65096(
               class_2398.field_11237,
               anchor.method_10263() + 0.5,
               anchor.method_10264() + 2.5,
               anchor.method_10260() + 0.5,
               80,
               3.0,
               2.0,
               3.0,
               0.04
            );
            world.method_8396(null, anchor, class_3417.field_19197, class_3419.field_15245, 2.0F, 0.45F);
         }
      }

      // Sessions for unloaded worlds are dropped here too, and their blocks are left unchanged.
      INVASIONS.clear();
   }

   /**
    * Builds a 5 by 5 frame in the x-y plane at center's z, with a 3 by 3 portal inside and a flesh
    * block under center. It uses fastSetBlock, so a rebuild that finds the blocks already in place
    * changes nothing.
    */
   private static void buildExitPortal(class_3218 world, class_2338 center) {
      for (int x = -2; x <= 2; x++) {
         for (int y = 0; y <= 4; y++) {
            boolean frame = Math.abs(x) == 2 || y == 0 || y == 4;
            fastSetBlock(world, center.method_10069(x, y, 0), frame ? class_2246.field_22423.method_9564() : TheVirusMod.HYGRON_PORTAL.method_9564());
         }
      }

      fastSetBlock(world, center.method_10074(), TheVirusMod.INFECTED_FLESH_BLOCK.method_9564());
   }

   /**
    * Creates the player's session if needed and aligns it with the world's recorded progress, so a
    * player who joins later starts at the world's current boss instead of 0. Spawning the boss is
    * left to tickRaids.
    */
   public static void startRaidFor(class_3222 player) {
      RaidSession raid = RAIDS.computeIfAbsent(player.method_5667(), RaidSession::new);
      raid.lastKnownWorld = player.method_51469().method_27983();
      raid.bossIndex = RAID_PROGRESS.getOrDefault(player.method_51469().method_27983(), raid.bossIndex);
      player.method_7353(
         class_2561.method_43470(
            "The Hygron Core awakens as a connected MMO raid stronghold. Clear patrols, unlock gates, find hidden loot rooms and push toward The Castle of Finilized."
         ),
         false
      );
   }

   /**
    * Progress moves only when the world's required boss dies. A boss type outside BOSS_TYPES is
    * ignored, and a kill out of order only sends a message. A valid kill opens the nearest gate,
    * stores index + 1, sets every raid seen in this world to wait 80 ticks, and rewards the
    * credited player.
    */
   public static void bossDefeated(class_3218 world, HygronBossEntity boss, class_1297 attacker) {
      int defeatedIndex = TheVirusMod.BOSS_TYPES.indexOf(boss.method_5864());
      if (defeatedIndex < 0) {
         return;
      }

      int requiredIndex = RAID_PROGRESS.getOrDefault(world.method_27983(), 0);
      // Cleared before the order check, so even a death out of sequence frees the cache slot;
      // remove with two arguments acts only if the cached boss is this one.
      ACTIVE_RAID_BOSSES.remove(world.method_27983(), boss);
      // Credit goes to the attacking player, or else to a player returned by method_18460 within
      // 96 of the boss. With neither, progress still advances, but there is no reward and no
      // completion.
      class_3222 player = attacker instanceof class_3222 serverPlayer ? serverPlayer : null;
      if (player == null && world.method_18460(boss, 96.0) instanceof class_3222 closestPlayer) {
         player = closestPlayer;
      }

      if (defeatedIndex != requiredIndex) {
         if (player != null) {
            player.method_7353(
               class_2561.method_43470(
                     "The Core rejects this off-sequence kill. Defeat " + bossName(requiredIndex) + " before later bosses can begin."
                  )
                  .method_27692(class_124.field_1061),
               false
            );
         }

         return;
      }

      // Opens the gate nearest to where the boss died, whatever its index, and keeps that index
      // for the check further down.
      int nearestGateIndex = openNearestGate(world, boss.method_24515());
      int nextIndex = defeatedIndex + 1;
      RAID_PROGRESS.put(world.method_27983(), nextIndex);

      // Every RaidSession last seen in this world moves to the new index, including sessions of
      // players who are offline.
      for (RaidSession raid : RAIDS.values()) {
         if (raid.lastKnownWorld == world.method_27983()) {
            raid.bossIndex = nextIndex;
            raid.activeBoss = null;
            raid.respawnDelay = 80;
         }
      }

      if (player != null) {
         // The credited player may have no session yet, for example one who never went through
         // startRaidFor, so one is created here.
         RaidSession raid = RAIDS.computeIfAbsent(player.method_5667(), RaidSession::new);
         raid.bossIndex = nextIndex;
         raid.activeBoss = null;
         raid.respawnDelay = 80;
         player.method_31548().method_7394(new class_1799(TheVirusMod.BOSS_RELIC));
         // raid.bossIndex already equals nextIndex here, so the first kill shows 1/10.
         player.method_7353(
            class_2561.method_43470("Raid boss defeated: " + boss.method_5477().getString() + " (" + raid.bossIndex + "/10)")
               .method_27692(class_124.field_1065),
            false
         );
         if (raid.bossIndex < TheVirusMod.BOSS_TYPES.size()) {
            // When the gate nearest to the death position is not this boss's own gate, the boss's
            // own gate is opened as well, so the way forward opens even if the boss died outside
            // its lair.
            if (nearestGateIndex != defeatedIndex) {
               openGate(world, defeatedIndex);
            }

            // Points the player to the fixed center of the next lair.
            class_2338 nextStop = RAID_BOSS_STOPS[raid.bossIndex];
            player.method_7353(
               class_2561.method_43470(
                     "The nearest basalt gate crumbles away. Follow the red-lit fortress route toward "
                        + bossName(raid.bossIndex)
                        + " at X "
                        + nextStop.method_10263()
                        + " Z "
                        + nextStop.method_10260()
                        + "."
                  )
                  .method_27692(class_124.field_1064),
               false
            );
         }
      }

      // Completion needs a credited player. completeRaid removes that player's raid, gives the
      // reward set and empties INVASIONS.
      if (player != null && nextIndex >= TheVirusMod.BOSS_TYPES.size()) {
         completeRaid(player, world);
      }
   }

   /**
    * Advances the session by one tick. Every other action is keyed to multiples of ticks:
    * particles every 20, reinforcements every 360 up to tick 1800, corruption every 80, and
    * patrols every 600 for as long as the session lasts.
    */
   private static void tickInvasion(class_3218 world, InvasionSession session) {
      session.ticks++;
      if (session.ticks % 20 == 0) {
         world.method_65096(
            class_2398.field_22248,
            session.anchor.method_10263() + 0.5,
            session.anchor.method_10264() + 2.0,
            session.anchor.method_10260() + 0.5,
            40,
            12.0,
            5.0,
            12.0,
            0.02
         );
      }

      if (session.ticks <= PORTAL_LOCK_DURATION_TICKS && session.ticks % PORTAL_DEFENDER_REINFORCE_TICKS == 0) {
         spawnPortalLockDefenders(world, session.anchor, false);
         // Notifies players whose method_5707 value to the anchor center is below 4096, which is
         // 64 squared. The patrol message further down uses 40000, which is 200 squared.
         world.method_18766(player -> player.method_5707(session.anchor.method_46558()) < 4096.0)
            .forEach(
               player -> player.method_7353(
                  class_2561.method_43470("The sealed rift calls in fresh Portal Guardian defenders. Hold the portal until its locks weaken.")
                     .method_27692(class_124.field_1079),
                  true
               )
            );
      }

      if (session.ticks % 80 == 0) {
         spreadCorruption(world, session);
      }

      if (session.ticks % 600 == 0) {
         // Post-increment: the first patrol, at tick 600, spawns with wave 1 and so has 4 Hygrons;
         // wave then grows by one for each patrol.
         spawnPatrol(world, session.anchor, session.wave++);
         world.method_18766(player -> player.method_5707(session.anchor.method_46558()) < 40000.0)
            .forEach(
               player -> player.method_7353(
                  class_2561.method_43470("Hygron raid wave " + session.wave + " is coordinating around the rift.").method_27692(class_124.field_1079),
                  true
               )
            );
      }
   }

   /**
    * Scans every slot index that method_5439 reports and stops at the first stack that matches the
    * beacon item; if nothing matches, it returns false.
    */
   private static boolean hasRiftBeacon(class_3222 player) {
      for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
         if (player.method_31548().method_5438(slot).method_31574(TheVirusMod.HYGRON_RIFT_BEACON)) {
            return true;
         }
      }

      return false;
   }

   private static int countPortalDefenders(class_3218 world, class_2338 anchor) {
      // Every living HygronEntity in the box is counted as a defender, whatever its type.
      return world.method_8390(HygronEntity.class, new class_238(anchor).method_1014(PORTAL_LOCK_RADIUS), class_1309::method_5805).size();
   }

   /**
    * Uses the same box as countPortalDefenders but accepts only the guardian type; one living
    * guardian is enough to keep the rift sealed.
    */
   private static boolean hasPortalGuardian(class_3218 world, class_2338 anchor) {
      return !world.method_8390(
            HygronEntity.class,
            new class_238(anchor).method_1014(PORTAL_LOCK_RADIUS),
            entity -> entity.method_5805() && entity.method_5864() == TheVirusMod.HYGRON_PORTAL_GUARDIAN
         )
         .isEmpty();
   }

   /**
    * Spawns one batch on a ring around the anchor. The opening batch has five types spaced 72
    * degrees apart at radii 6, 9, 6, 9 and 6; reinforcements have three types spaced 120 degrees
    * apart at radius 7. A type whose method_5883 returns null is skipped but still keeps its angle
    * slot.
    */
   private static void spawnPortalLockDefenders(class_3218 world, class_2338 anchor, boolean openingSeal) {
      // The check happens once before the batch, so a batch can go past the cap by up to 5.
      if (countPortalDefenders(world, anchor) >= INVASION_MAX_HYGRONS_NEAR_RIFT) {
         return;
      } else {
         class_1299<? extends HygronEntity>[] types = (class_1299<? extends HygronEntity>[])(openingSeal
            ? new class_1299[]{
               TheVirusMod.HYGRON_PORTAL_GUARDIAN,
               TheVirusMod.HYGRON_SHIELD_UNIT,
               TheVirusMod.HYGRON_CORRUPTION_CASTER,
               TheVirusMod.HYGRON_ENGINEER,
               TheVirusMod.HYGRON_FAST_STALKER
            }
            : new class_1299[]{TheVirusMod.HYGRON_PORTAL_GUARDIAN, TheVirusMod.HYGRON_INFANTRY, TheVirusMod.HYGRON_FAST_STALKER});

         for (int i = 0; i < types.length; i++) {
            HygronEntity defender = types[i].method_5883(world, class_3730.field_16467);
            if (defender != null) {
               // Example: for reinforcement i = 1 the angle is 2π/3, so the defender stands at
               // about anchor x + 0.5 - 3.5 = x - 3.0 and anchor z + 0.5 + 6.06 = z + 6.56.
               double angle = Math.PI * 2.0 / types.length * i;
               double radius = openingSeal ? 6.0 + i % 2 * 3.0 : 7.0;
               defender.method_5808(
                  anchor.method_10263() + 0.5 + Math.cos(angle) * radius,
                  anchor.method_10264() + 1.0,
                  anchor.method_10260() + 0.5 + Math.sin(angle) * radius,
                  world.field_9229.method_43057() * 360.0F,
                  0.0F
               );
               world.method_8649(defender);
            }
         }

         world.method_65096(
            class_2398.field_22246, anchor.method_10263() + 0.5, anchor.method_10264() + 2.0, anchor.method_10260() + 0.5, 36, 5.0, 2.0, 5.0, 0.04
         );
         world.method_8396(null, anchor, class_3417.field_15168, class_3419.field_15251, openingSeal ? 1.6F : 1.0F, 0.55F);
      }
   }

   /**
    * Handles each raid whose player is online: sync progress, remove the raid once every boss is
    * down, and act only while the player is in HYGRON_CORE_WORLD. Raids of offline players stay in
    * the map unchanged. With no living boss, a boss spawns only when the player is inside the next
    * lair and method_10262 to its stop is at most 2025 (45 squared).
    */
   private static void tickRaids(MinecraftServer server) {
      Iterator<Entry<UUID, RaidSession>> iterator = RAIDS.entrySet().iterator();

      while (iterator.hasNext()) {
         Entry<UUID, RaidSession> entry = iterator.next();
         class_3222 player = server.method_3760().method_14602(entry.getKey());
         if (player != null) {
            RaidSession raid = entry.getValue();
            synchronizeRaidProgress(player, raid);
            // Raids past the last boss are removed here through the iterator, before the stop
            // array is indexed with bossIndex.
            if (raid.bossIndex >= TheVirusMod.BOSS_TYPES.size()) {
               iterator.remove();
            } else if (player.method_51469().method_27983() == TheVirusMod.HYGRON_CORE_WORLD) {
               // raid.ticks counts only ticks spent in the core world, and it paces the whispers,
               // the ambushes and the status messages.
               raid.ticks++;
               tickRaidExploration(player, raid);
               if (raid.activeBoss == null || raid.activeBoss.method_31481() || !raid.activeBoss.method_5805()) {
                  class_2338 nextStop = RAID_BOSS_STOPS[raid.bossIndex];
                  double distanceToStop = player.method_24515().method_10262(nextStop);
                  if (distanceToStop > 2025.0 || !isInsideBossLair(player.method_24515(), raid.bossIndex)) {
                     // Outside the lair the hint is sent every 60 raid ticks, and respawnDelay
                     // does not count down.
                     if (raid.ticks % 60 == 0) {
                        player.method_7353(
                           class_2561.method_43470(
                                 "Follow the connected route into "
                                    + bossName(raid.bossIndex)
                                    + "'s lair. Next fixed encounter: X "
                                    + nextStop.method_10263()
                                    + " Z "
                                    + nextStop.method_10260()
                              )
                              .method_27692(class_124.field_1064),
                           true
                        );
                     }
                  } else {
                     // Post-decrement: a delay of 80 spawns on the 81st tick inside the lair,
                     // because 80 down to 1 fail the test and 0 passes. After each attempt the
                     // delay is reset to 120 for the next try.
                     if (raid.respawnDelay-- <= 0) {
                        spawnNextBoss(player, raid);
                        raid.respawnDelay = 120;
                     }
                  }
               } else {
                  // While a boss lives, a health line goes out every 40 raid ticks; the tier shown
                  // is bossIndex + 1.
                  if (raid.ticks % 40 == 0) {
                     player.method_7353(
                        class_2561.method_43470(
                              "Boss "
                                 + (raid.bossIndex + 1)
                                 + "/10: "
                                 + raid.activeBoss.method_5477().getString()
                                 + " | Health "
                                 + Math.round(raid.activeBoss.method_6032())
                                 + "/"
                                 + Math.round(raid.activeBoss.method_6063())
                           )
                           .method_27692(class_124.field_1061),
                        true
                     );
                  }
               }
            }
         }
      }
   }

   /**
    * Never spawns a second boss: a living boss found anywhere along the route is adopted as the
    * active one, with a message saying whether it is the expected tier. Only when none is alive
    * does it remove bosses of the wrong tier or outside their lair, reuse a right-type boss
    * already standing in the lair, or else create one at the lair center.
    */
   private static void spawnNextBoss(class_3222 player, RaidSession raid) {
      class_3218 world = player.method_51469();
      // Resynced here so that the index used below matches RAID_PROGRESS and a dead cached boss is
      // dropped before the search.
      synchronizeRaidProgress(player, raid);
      HygronBossEntity activeBoss = findAnyActiveRaidBoss(world);
      if (activeBoss != null) {
         int activeIndex = TheVirusMod.BOSS_TYPES.indexOf(activeBoss.method_5864());
         ACTIVE_RAID_BOSSES.put(world.method_27983(), activeBoss);
         raid.activeBoss = activeBoss;
         if (activeIndex == raid.bossIndex) {
            player.method_7353(
               class_2561.method_43470("The active boss is already present: " + activeBoss.method_5477().getString() + ". No duplicate boss will spawn.")
                  .method_27692(class_124.field_1061),
               true
            );
         } else {
            player.method_7353(
               class_2561.method_43470(
                     "Defeat the active boss " + activeBoss.method_5477().getString() + " before the Core can start " + bossName(raid.bossIndex) + "."
                  )
                  .method_27692(class_124.field_1061),
               false
            );
         }
      } else {
         cleanupWrongBosses(world, raid.bossIndex);
         class_1299<HygronBossEntity> type = TheVirusMod.BOSS_TYPES.get(raid.bossIndex);
         HygronBossEntity existing = findExistingBossInLair(world, raid.bossIndex, type);
         if (existing == null) {
            HygronBossEntity boss = type.method_5883(world, class_3730.field_16467);
            // If creation fails, nothing is recorded, and tickRaids tries again after its 120-tick
            // reset.
            if (boss == null) {
               return;
            }

            class_2338 spawn = RAID_BOSS_STOPS[raid.bossIndex];
            // The tier comes from the ladder index and is set before the boss is placed and added
            // to the world; a reused boss gets the same call further down.
            boss.configureForRaidLadder(raid.bossIndex);
            boss.method_5808(spawn.method_10263() + 0.5, spawn.method_10264() + 1.0, spawn.method_10260() + 0.5, 180.0F, 0.0F);
            world.method_8649(boss);
            raid.activeBoss = boss;
            ACTIVE_RAID_BOSSES.put(world.method_27983(), boss);
            player.method_7353(class_2561.method_43470("CINEMATIC: " + bossEncounterIntro(raid.bossIndex)).method_27692(class_124.field_1064), false);
            player.method_7353(
               class_2561.method_43470(
                     "Ladder scaling: "
                        + boss.method_5477().getString()
                        + " has "
                        + Math.round(boss.method_6063())
                        + " HP and stronger chained powers at this tier."
                  )
                  .method_27692(class_124.field_1061),
               false
            );
            world.method_8396(null, spawn, class_3417.field_14671, class_3419.field_15251, 3.0F, 0.5F);
         } else {
            existing.configureForRaidLadder(raid.bossIndex);
            raid.activeBoss = existing;
            ACTIVE_RAID_BOSSES.put(world.method_27983(), existing);
         }
      }
   }

   /**
    * World progress wins over the session's own index whenever the world has an entry; without
    * one, the session keeps its value. A cached boss that is dead or removed leaves the map, and
    * it leaves this raid only if it is the same object.
    */
   private static void synchronizeRaidProgress(class_3222 player, RaidSession raid) {
      class_5321<class_1937> worldKey = player.method_51469().method_27983();
      raid.lastKnownWorld = worldKey;
      raid.bossIndex = RAID_PROGRESS.getOrDefault(worldKey, raid.bossIndex);
      HygronBossEntity activeBoss = ACTIVE_RAID_BOSSES.get(worldKey);
      if (activeBoss != null && (!activeBoss.method_5805() || activeBoss.method_31481())) {
         ACTIVE_RAID_BOSSES.remove(worldKey);
         if (raid.activeBoss == activeBoss) {
            raid.activeBoss = null;
         }
      }
   }

   /**
    * Uses the cache when it still holds a living boss that has not been removed. Otherwise it
    * clears the entry, searches the route box (from RAID_PATH_START, stretched 470 in z and
    * inflated by 96) and returns the first living boss, or null.
    */
   private static HygronBossEntity findAnyActiveRaidBoss(class_3218 world) {
      HygronBossEntity cached = ACTIVE_RAID_BOSSES.get(world.method_27983());
      if (cached != null && cached.method_5805() && !cached.method_31481()) {
         return cached;
      } else {
         ACTIVE_RAID_BOSSES.remove(world.method_27983());
         return world.method_8390(
               HygronBossEntity.class,
               new class_238(RAID_PATH_START).method_1012(0.0, 0.0, RAID_PATH_END_Z).method_1014(96.0),
               boss -> boss.method_5805() && !boss.method_31481()
            )
            .stream()
            .findFirst()
            .orElse(null);
      }
   }

   /**
    * Accepts only a living boss of the given type whose position passes isInsideBossLair for this
    * index; the 34-block box around the stop is narrowed by that test.
    */
   private static HygronBossEntity findExistingBossInLair(class_3218 world, int bossIndex, class_1299<HygronBossEntity> type) {
      class_2338 center = RAID_BOSS_STOPS[bossIndex];
      return world.method_8390(
            HygronBossEntity.class,
            new class_238(center).method_1014(34.0),
            boss -> boss.method_5805() && boss.method_5864() == type && isInsideBossLair(boss.method_24515(), bossIndex)
         )
         .stream()
         .findFirst()
         .orElse(null);
   }

   /**
    * Discards every living boss in the route box, inflated by 80, that is not the expected tier or
    * stands outside its own lair. After this, only a right-tier boss inside its lair can remain
    * for findExistingBossInLair.
    */
   private static void cleanupWrongBosses(class_3218 world, int expectedBossIndex) {
      world.method_8390(
            HygronBossEntity.class,
            new class_238(RAID_PATH_START).method_1012(0.0, 0.0, RAID_PATH_END_Z).method_1014(80.0),
            boss -> boss.method_5805()
         )
         .forEach(boss -> {
            int actualIndex = TheVirusMod.BOSS_TYPES.indexOf(boss.method_5864());
            if (actualIndex < 0 || actualIndex != expectedBossIndex || !isInsideBossLair(boss.method_24515(), actualIndex)) {
               boss.method_31472();
            }
         });
   }

   /**
    * Interior test that matches buildBossLair's sizes, one block inside the walls. For example,
    * index 1 (halfX 14, halfZ 16) accepts |dx| ≤ 13 and |dz| ≤ 15 around (18, 80, 112); the last
    * lair uses 21 and 27. Indices outside the stop array are never inside, and y is not checked.
    */
   private static boolean isInsideBossLair(class_2338 pos, int bossIndex) {
      if (bossIndex >= 0 && bossIndex < RAID_BOSS_STOPS.length) {
         class_2338 center = RAID_BOSS_STOPS[bossIndex];
         int halfX = bossIndex == RAID_BOSS_STOPS.length - 1 ? 21 : 13 + bossIndex % 3;
         int halfZ = bossIndex == RAID_BOSS_STOPS.length - 1 ? 27 : 16;
         return Math.abs(pos.method_10263() - center.method_10263()) <= halfX - 1
            && Math.abs(pos.method_10260() - center.method_10260()) <= halfZ - 1;
      } else {
         return false;
      }
   }

   /**
    * The section comes from the player's method_31479 value minus RAID_PATH_START's z, clamped to
    * 0..13. Entering a new section sends its name and story and spawns a normal pack 10 blocks
    * further along z. Whispers come once more than 260 raid ticks have passed, and ambushes come
    * every 420.
    */
   private static void tickRaidExploration(class_3222 player, RaidSession raid) {
      class_3218 world = player.method_51469();
      int section = Math.max(0, Math.min(RAID_SECTIONS.length - 1, sectionForZ(player.method_31479() - RAID_PATH_START.method_10260())));
      // lastSection starts at -1, so the first call always announces the current section.
      if (section != raid.lastSection) {
         raid.lastSection = section;
         player.method_7353(class_2561.method_43470("Entering: " + RAID_SECTIONS[section]).method_27692(class_124.field_1065), false);
         player.method_7353(class_2561.method_43470(RAID_STORY[section]).method_27692(class_124.field_1064), false);
         spawnDungeonTrashPack(world, player.method_24515().method_10069(0, 0, 10), section, false);
      }

      // lastWhisperTick starts at 0, so the first whisper comes at raid tick 261.
      if (raid.ticks - raid.lastWhisperTick > 260) {
         raid.lastWhisperTick = raid.ticks;
         player.method_7353(class_2561.method_43470(raidWhisper(section)).method_27692(class_124.field_1079), true);
         world.method_65096(
            class_2398.field_22248,
            player.method_23317(),
            player.method_23318() + 1.0,
            player.method_23321(),
            12,
            4.0,
            1.0,
            4.0,
            0.01
         );
      }

      if (raid.ticks % 420 == 0) {
         player.method_7353(class_2561.method_43470("Ambush: Hygron patrols pour from side corridors!").method_27692(class_124.field_1061), false);
         // The ambush pack goes 12 blocks further along z, with an x offset drawn by
         // method_39332(-6, 6).
         spawnDungeonTrashPack(world, player.method_24515().method_10069(world.field_9229.method_39332(-6, 6), 0, 12), section, true);
      }

      // Push players back if they slipped past a still-closed gate
      if (raid.bossIndex < RAID_BOSS_STOPS.length
         && player.method_31479() > RAID_BOSS_STOPS[raid.bossIndex].method_10260() + 20
         && isGateClosed(world, raid.bossIndex)
         && (raid.activeBoss == null || !raid.activeBoss.method_5805())) {
         // Moves the player to 8 blocks before the current stop in z and keeps x, y and rotation.
         // The 20-block margin past the stop lets the player move around inside the lair without
         // being pushed.
         player.method_48105(
            world, player.method_23317(), player.method_23318(), RAID_BOSS_STOPS[raid.bossIndex].method_10260() - 8, Set.of(), player.method_36454(), player.method_36455(), true
         );
         player.method_7353(
            class_2561.method_43470("A sealed basalt gate blocks the way. Defeat the nearest boss, " + bossName(raid.bossIndex) + ", to make it disappear.")
               .method_27692(class_124.field_1061),
            false
         );
      }
   }

   /**
    * Straight lines through the stops' x values, with x 0 at z 0. For example, z 95 lies between
    * the stops at z 78 (x 0) and z 112 (x 18): progress is 17/34 = 0.5, which gives 9. Up to z 78
    * the result is 0, and past z 430 it stays at the last stop's x, which is 0.
    */
   private static int pathCenterX(int z) {
      if (z <= RAID_BOSS_STOPS[0].method_10260()) {
         return lerpPathX(0, RAID_BOSS_STOPS[0].method_10263(), 0, RAID_BOSS_STOPS[0].method_10260(), z);
      } else {
         for (int i = 0; i < RAID_BOSS_STOPS.length - 1; i++) {
            class_2338 from = RAID_BOSS_STOPS[i];
            class_2338 to = RAID_BOSS_STOPS[i + 1];
            if (z <= to.method_10260()) {
               return lerpPathX(from.method_10263(), to.method_10263(), from.method_10260(), to.method_10260(), z);
            }
         }

         return RAID_BOSS_STOPS[RAID_BOSS_STOPS.length - 1].method_10263();
      }
   }

   /**
    * Clamps progress to 0..1 and rounds with Math.round; when both z ends are equal it returns toX
    * instead of dividing by zero.
    */
   private static int lerpPathX(int fromX, int toX, int fromZ, int toZ, int z) {
      if (fromZ == toZ) {
         return toX;
      } else {
         double progress = Math.max(0.0, Math.min(1.0, (z - fromZ) / (double)(toZ - fromZ)));
         return (int)Math.round(fromX + (toX - fromX) * progress);
      }
   }

   /**
    * Builds a lair box of (2·halfX + 1) by (2·halfZ + 1). halfX is 13, 14 or 15 by index mod 3 and
    * halfZ is 16; the last lair is 21 by 27. It floors the box with trim on the edges, clears 11
    * blocks of height (18 in the last), and raises edge walls 9 high (16 in the last).
    */
   private static void buildBossLair(class_3218 world, class_2338 center, int index) {
      int halfX = index == RAID_BOSS_STOPS.length - 1 ? 21 : 13 + index % 3;
      int halfZ = index == RAID_BOSS_STOPS.length - 1 ? 27 : 16;
      BlockStatePalette palette = paletteForSection(sectionForZ(center.method_10260()));

      for (int x = -halfX; x <= halfX; x++) {
         for (int z = -halfZ; z <= halfZ; z++) {
            class_2338 floor = center.method_10069(x, -1, z);
            boolean edge = Math.abs(x) == halfX || Math.abs(z) == halfZ;
            fastSetBlock(world, floor, edge ? palette.trim() : palette.floor());

            for (int y = 0; y < (index == RAID_BOSS_STOPS.length - 1 ? 18 : 11); y++) {
               fastSetBlock(world, center.method_10069(x, y, z), class_2246.field_10124.method_9564());
            }

            if (edge) {
               for (int y = 0; y < (index == RAID_BOSS_STOPS.length - 1 ? 16 : 9); y++) {
                  fastSetBlock(world, center.method_10069(x, y, z), palette.wall());
               }
            }
         }
      }

      fastSetBlock(world, center, TheVirusMod.VIRUS_NEST.method_9564());
      // Doorways are cut here and again at the end of decorateBossLair, because pillars and
      // ceiling ribs are added later; carvePlayableRoute cuts them a third time.
      carveBossLairDoorways(world, center, index, halfX, halfZ);
      if (index == RAID_BOSS_STOPS.length - 1) {
         buildFinalCastleThroneRoom(world, center);
      } else {
         // Non-final lairs get two portal blocks, one in each corner near the front wall.
         fastSetBlock(world, center.method_10069(halfX - 2, 1, -halfZ + 2), TheVirusMod.HYGRON_PORTAL.method_9564());
         fastSetBlock(world, center.method_10069(-halfX + 2, 1, -halfZ + 2), TheVirusMod.HYGRON_PORTAL.method_9564());
      }

      decorateBossLair(world, center, index, halfX, halfZ, palette);
   }

   /**
    * Over the same z range as the corridor, lays a 9-wide floor centered on pathCenterX with each
    * section's floor block and clears 8 blocks above it. It then recuts every lair doorway so that
    * the lane passes through the lair walls.
    */
   private static void carvePlayableRoute(class_3218 world, class_2338 start) {
      for (int z = -8; z <= RAID_PATH_END_Z; z++) {
         int centerX = pathCenterX(z);
         BlockStatePalette palette = paletteForSection(sectionForZ(z));

         for (int x = centerX - 4; x <= centerX + 4; x++) {
            fastSetBlock(world, new class_2338(x, start.method_10264() - 1, start.method_10260() + z), palette.floor());

            for (int y = 0; y <= 7; y++) {
               fastSetBlock(world, new class_2338(x, start.method_10264() + y, start.method_10260() + z), class_2246.field_10124.method_9564());
            }
         }
      }

      for (int i = 0; i < RAID_BOSS_STOPS.length; i++) {
         class_2338 center = RAID_BOSS_STOPS[i];
         int halfX = i == RAID_BOSS_STOPS.length - 1 ? 21 : 13 + i % 3;
         int halfZ = i == RAID_BOSS_STOPS.length - 1 ? 27 : 16;
         carveBossLairDoorways(world, center, i, halfX, halfZ);
      }
   }

   /**
    * Each doorway is centered where the corridor crosses the lair edge, not on the lair center.
    * For lair 0 at (0, 80, 78) with halfZ 16, z 62 gives pathCenterX 0, and z 94 gives round(16/34
    * · 18) = 8, so the back doorway is centered at x 8. The last lair also gets a doorway at its
    * own center x on the back edge.
    */
   private static void carveBossLairDoorways(class_3218 world, class_2338 center, int index, int halfX, int halfZ) {
      BlockStatePalette palette = paletteForSection(sectionForZ(center.method_10260()));
      carveDoorway(world, center.method_10069(pathCenterX(center.method_10260() - halfZ) - center.method_10263(), 0, -halfZ), palette);
      carveDoorway(world, center.method_10069(pathCenterX(center.method_10260() + halfZ) - center.method_10263(), 0, halfZ), palette);
      if (index == RAID_BOSS_STOPS.length - 1) {
         carveDoorway(world, center.method_10069(0, 0, halfZ), palette);
      }
   }

   /**
    * A 9-wide strip at a single z, with floor underneath and 8 blocks of clearance, matching the
    * carved lane.
    */
   private static void carveDoorway(class_3218 world, class_2338 doorwayCenter, BlockStatePalette palette) {
      for (int x = -4; x <= 4; x++) {
         fastSetBlock(world, doorwayCenter.method_10069(x, -1, 0), palette.floor());

         for (int y = 0; y <= 7; y++) {
            fastSetBlock(world, doorwayCenter.method_10069(x, y, 0), class_2246.field_10124.method_9564());
         }
      }
   }

   /**
    * Runs at slices where z is a multiple of 10. Two 7-high columns stand 2 blocks in from the
    * walls. At multiples of 30 they also get a cap and two blocks on their inner face; at z 10,
    * 50, 90 and so on, a small inset; and at multiples of 20 a 7-wide beam spans the lane at
    * height 7.
    */
   private static void buildSectionColumns(class_3218 world, class_2338 start, int z, int centerX, int halfWidth, BlockStatePalette palette) {
      for (int side : new int[]{-1, 1}) {
         class_2338 base = new class_2338(centerX + side * (halfWidth - 2), start.method_10264(), start.method_10260() + z);

         for (int y = 0; y < 7; y++) {
            fastSetBlock(world, base.method_10086(y), y == 6 ? palette.trim() : palette.wall());
         }

         if (z % 30 == 0) {
            fastSetBlock(world, base.method_10086(7), class_2246.field_22110.method_9564());
            fastSetBlock(world, base.method_10069(-side, 3, 0), class_2246.field_23985.method_9564());
            fastSetBlock(world, base.method_10069(-side, 2, 0), class_2246.field_10272.method_9564());
         }

         if (z % 40 == 10) {
            fastSetBlock(world, base.method_10069(-side, 1, 1), palette.trim());
            fastSetBlock(world, base.method_10069(-side * 2, 1, 1), class_2246.field_10576.method_9564());
            fastSetBlock(world, base.method_10069(-side, 2, 1), TheVirusMod.INFECTED_FLESH_BLOCK.method_9564());
         }
      }

      if (z % 20 == 0) {
         for (int x = centerX - 3; x <= centerX + 3; x++) {
            fastSetBlock(world, new class_2338(x, start.method_10264() + 7, start.method_10260() + z), palette.trim());
         }
      }
   }

   /**
    * Ceiling and pillars come first, then one themed set chosen by lair index (index 9 and above
    * use the castle set). Finally the doorways are recut, because pillars or ribs can fall inside
    * them.
    */
   private static void decorateBossLair(class_3218 world, class_2338 center, int index, int halfX, int halfZ, BlockStatePalette palette) {
      buildLairRibbedCeiling(world, center, index, halfX, halfZ, palette);
      buildLairPillars(world, center, index, halfX, halfZ, palette);
      switch (index) {
         case 0 -> decorateWatcherHall(world, center, halfX, halfZ);
         case 1 -> decorateCorpsePit(world, center, halfX, halfZ);
         case 2 -> decorateBuilderFoundry(world, center, halfX, halfZ);
         case 3 -> decorateCathedral(world, center, halfX, halfZ);
         case 4 -> decorateMawTunnels(world, center, halfX, halfZ);
         case 5 -> decorateSkybreakerBridge(world, center, halfX, halfZ);
         case 6 -> decorateMirrorHall(world, center, halfX, halfZ);
         case 7 -> decorateNexusCore(world, center, halfX, halfZ);
         case 8 -> decorateHeartChamber(world, center, halfX, halfZ);
         default -> decorateFinilizedCastle(world, center, halfX, halfZ);
      }

      carveBossLairDoorways(world, center, index, halfX, halfZ);
   }

   /**
    * Places ribs every 6 blocks of z, starting 3 inside the front wall, at height 8 (13 in the
    * last lair). In x only the middle five blocks and the outer bands are filled; for halfX 13
    * that is |x| ≤ 2 and |x| from 9 to 11. Two hanging blocks are placed every 5 x along the front
    * rib row.
    */
   private static void buildLairRibbedCeiling(class_3218 world, class_2338 center, int index, int halfX, int halfZ, BlockStatePalette palette) {
      int y = index == RAID_BOSS_STOPS.length - 1 ? 13 : 8;

      for (int z = -halfZ + 3; z <= halfZ - 3; z += 6) {
         for (int x = -halfX + 2; x <= halfX - 2; x++) {
            if (Math.abs(x) <= 2 || Math.abs(x) > halfX - 5) {
               fastSetBlock(world, center.method_10069(x, y, z), palette.trim());
            }
         }
      }

      for (int x = -halfX + 4; x <= halfX - 4; x += 5) {
         fastSetBlock(world, center.method_10069(x, y - 1, -halfZ + 2), class_2246.field_23985.method_9564());
         fastSetBlock(world, center.method_10069(x, y - 2, -halfZ + 2), class_2246.field_22110.method_9564());
      }
   }

   /**
    * Four pillars stand at the corners, inset 4 in x and 5 in z; they are 8 blocks tall (13 in the
    * last lair) with trim at both ends. Flesh blocks sit on the side facing the center at heights
    * 1, 4 and 7, plus 10 in the last lair.
    */
   private static void buildLairPillars(class_3218 world, class_2338 center, int index, int halfX, int halfZ, BlockStatePalette palette) {
      int height = index == RAID_BOSS_STOPS.length - 1 ? 12 : 7;

      for (int x : new int[]{-halfX + 4, halfX - 4}) {
         for (int z : new int[]{-halfZ + 5, halfZ - 5}) {
            for (int y = 0; y <= height; y++) {
               class_2680 state = y == 0 || y == height ? palette.trim() : palette.wall();
               fastSetBlock(world, center.method_10069(x, y, z), state);
               if (y % 3 == 1) {
                  fastSetBlock(world, center.method_10069(x + Integer.signum(-x), y, z), TheVirusMod.INFECTED_FLESH_BLOCK.method_9564());
               }
            }
         }
      }
   }

   /**
    * Pairs of blocks at heights 3 and 4 every 5 z along both side walls, and a 7-block row two
    * blocks in front of the center.
    */
   private static void decorateWatcherHall(class_3218 world, class_2338 center, int halfX, int halfZ) {
      for (int z = -halfZ + 4; z <= halfZ - 4; z += 5) {
         for (int x : new int[]{-halfX + 2, halfX - 2}) {
            fastSetBlock(world, center.method_10069(x, 3, z), class_2246.field_10524.method_9564());
            fastSetBlock(world, center.method_10069(x, 4, z), TheVirusMod.VIRUS_NEST.method_9564());
         }
      }

      for (int x = -3; x <= 3; x++) {
         fastSetBlock(world, center.method_10069(x, 0, -2), class_2246.field_10272.method_9564());
      }
   }

   /**
    * A diamond where |x| + |z| < 8 inside an 11 by 11 square replaces the floor, cutting only the
    * square's corners; single blocks every 4 z line both sides.
    */
   private static void decorateCorpsePit(class_3218 world, class_2338 center, int halfX, int halfZ) {
      for (int x = -5; x <= 5; x++) {
         for (int z = -5; z <= 5; z++) {
            if (Math.abs(x) + Math.abs(z) < 8) {
               fastSetBlock(world, center.method_10069(x, -1, z), TheVirusMod.INFECTED_FLESH_BLOCK.method_9564());
            }
         }
      }

      for (int z = -halfZ + 4; z <= halfZ - 4; z += 4) {
         fastSetBlock(world, center.method_10069(-halfX + 3, 0, z), class_2246.field_10166.method_9564());
         fastSetBlock(world, center.method_10069(halfX - 3, 0, z), class_2246.field_10166.method_9564());
      }
   }

   /**
    * Three rows of blocks every 5 z, at x -halfX + 4, halfX - 4 and 0, plus a row every 4 x near
    * the front wall.
    */
   private static void decorateBuilderFoundry(class_3218 world, class_2338 center, int halfX, int halfZ) {
      for (int z = -halfZ + 3; z <= halfZ - 3; z += 5) {
         fastSetBlock(world, center.method_10069(-halfX + 4, 0, z), class_2246.field_10593.method_9564());
         fastSetBlock(world, center.method_10069(halfX - 4, 0, z), class_2246.field_46797.method_9564());
         fastSetBlock(world, center.method_10069(0, 0, z), class_2246.field_47064.method_9564());
      }

      for (int x = -halfX + 6; x <= halfX - 6; x += 4) {
         fastSetBlock(world, center.method_10069(x, 1, -halfZ + 3), class_2246.field_10576.method_9564());
      }
   }

   /**
    * Blocks at height 3 every 4 z on both walls, and two rows of five at x ±4 between z -6 and 6.
    */
   private static void decorateCathedral(class_3218 world, class_2338 center, int halfX, int halfZ) {
      for (int z = -halfZ + 3; z <= halfZ - 3; z += 4) {
         fastSetBlock(world, center.method_10069(-halfX + 1, 3, z), class_2246.field_10272.method_9564());
         fastSetBlock(world, center.method_10069(halfX - 1, 3, z), class_2246.field_10399.method_9564());
      }

      for (int z = -6; z <= 6; z += 3) {
         fastSetBlock(world, center.method_10069(-4, 0, z), class_2246.field_37571.method_9564());
         fastSetBlock(world, center.method_10069(4, 0, z), class_2246.field_37571.method_9564());
      }
   }

   /**
    * Blocks at height 1 every 4 z along both sides, and a line at every even x from -6 to 6 three
    * blocks past the center.
    */
   private static void decorateMawTunnels(class_3218 world, class_2338 center, int halfX, int halfZ) {
      for (int z = -halfZ + 2; z <= halfZ - 2; z += 4) {
         fastSetBlock(world, center.method_10069(-halfX + 2, 1, z), class_2246.field_28049.method_9564());
         fastSetBlock(world, center.method_10069(halfX - 2, 1, z), class_2246.field_28048.method_9564());
      }

      for (int x = -6; x <= 6; x++) {
         if (Math.abs(x) % 2 == 0) {
            fastSetBlock(world, center.method_10069(x, 0, 3), class_2246.field_10092.method_9564());
         }
      }
   }

   /**
    * Blocks every third z along both sides, and a 17-wide floor line through the center at z 0.
    */
   private static void decorateSkybreakerBridge(class_3218 world, class_2338 center, int halfX, int halfZ) {
      for (int z = -halfZ + 2; z <= halfZ - 2; z++) {
         if (z % 3 == 0) {
            fastSetBlock(world, center.method_10069(-halfX + 2, 0, z), class_2246.field_23985.method_9564());
            fastSetBlock(world, center.method_10069(halfX - 2, 0, z), class_2246.field_23985.method_9564());
         }
      }

      for (int x = -8; x <= 8; x++) {
         fastSetBlock(world, center.method_10069(x, -1, 0), class_2246.field_10462.method_9564());
      }
   }

   /**
    * Blocks at height 2 every 3 z set into both wall lines, and an 11-block line across the
    * center.
    */
   private static void decorateMirrorHall(class_3218 world, class_2338 center, int halfX, int halfZ) {
      for (int z = -halfZ + 3; z <= halfZ - 3; z += 3) {
         fastSetBlock(world, center.method_10069(-halfX + 1, 2, z), class_2246.field_9997.method_9564());
         fastSetBlock(world, center.method_10069(halfX - 1, 2, z), class_2246.field_10271.method_9564());
      }

      for (int x = -5; x <= 5; x++) {
         fastSetBlock(world, center.method_10069(x, 0, 0), class_2246.field_27159.method_9564());
      }
   }

   /**
    * A 6-high column of two alternating blocks at the center, which replaces the nest placed
    * there, plus blocks every 4 z at both pillar x lines.
    */
   private static void decorateNexusCore(class_3218 world, class_2338 center, int halfX, int halfZ) {
      for (int y = 0; y <= 5; y++) {
         fastSetBlock(world, center.method_10069(0, y, 0), y % 2 == 0 ? class_2246.field_10002.method_9564() : class_2246.field_10282.method_9564());
      }

      for (int z = -halfZ + 4; z <= halfZ - 4; z += 4) {
         for (int x : new int[]{-halfX + 4, halfX - 4}) {
            fastSetBlock(world, center.method_10069(x, 1, z), class_2246.field_10524.method_9564());
         }
      }
   }

   /**
    * A disc where x² + z² < 40 replaces the floor, reaching 6 along the axes; blocks at height 1
    * every 4 z line both sides.
    */
   private static void decorateHeartChamber(class_3218 world, class_2338 center, int halfX, int halfZ) {
      for (int x = -6; x <= 6; x++) {
         for (int z = -6; z <= 6; z++) {
            if (x * x + z * z < 40) {
               fastSetBlock(world, center.method_10069(x, -1, z), TheVirusMod.INFECTED_FLESH_BLOCK.method_9564());
            }
         }
      }

      for (int z = -halfZ + 4; z <= halfZ - 4; z += 4) {
         fastSetBlock(world, center.method_10069(-halfX + 3, 1, z), class_2246.field_10541.method_9564());
         fastSetBlock(world, center.method_10069(halfX - 3, 1, z), class_2246.field_22123.method_9564());
      }
   }

   /**
    * Runs after buildFinalCastleThroneRoom, so the 9 by 9 strip at z 8 to 16 replaces the bottom
    * blocks of the throne wall and of the center column at z 13 and 14.
    */
   private static void decorateFinilizedCastle(class_3218 world, class_2338 center, int halfX, int halfZ) {
      for (int z = -halfZ + 4; z <= halfZ - 5; z += 5) {
         fastSetBlock(world, center.method_10069(-halfX + 2, 1, z), class_2246.field_23870.method_9564());
         fastSetBlock(world, center.method_10069(halfX - 2, 1, z), class_2246.field_23870.method_9564());
         fastSetBlock(world, center.method_10069(-halfX + 1, 4, z), class_2246.field_10272.method_9564());
         fastSetBlock(world, center.method_10069(halfX - 1, 4, z), class_2246.field_10272.method_9564());
      }

      for (int x = -4; x <= 4; x++) {
         for (int z = 8; z <= 16; z++) {
            fastSetBlock(world, center.method_10069(x, 0, z), class_2246.field_23874.method_9564());
         }
      }
   }

   /**
    * Centers the room halfWidth + 6 from the path center, on the side chosen by roomIndex parity
    * (even toward negative x, odd toward positive x). Its 9 by 9 floor therefore spans halfWidth +
    * 2 to halfWidth + 10 and stays outside the corridor wall at halfWidth. A portal block sits at
    * the room edge that faces the corridor.
    */
   private static void buildHiddenLootRoom(class_3218 world, class_2338 start, int z, int centerX, int halfWidth, int roomIndex) {
      int side = roomIndex % 2 == 0 ? -1 : 1;
      class_2338 center = new class_2338(centerX + side * (halfWidth + 6), start.method_10264(), start.method_10260() + z);

      for (int x = -4; x <= 4; x++) {
         for (int zz = -4; zz <= 4; zz++) {
            fastSetBlock(world, center.method_10069(x, -1, zz), TheVirusMod.INFECTED_FLESH_BLOCK.method_9564());

            for (int y = 0; y < 5; y++) {
               fastSetBlock(world, center.method_10069(x, y, zz), class_2246.field_10124.method_9564());
            }
         }
      }

      // Placed with method_8501, and the first two slots are set again on every rebuild, whatever
      // the chest holds by then.
      world.method_8501(center, class_2246.field_10034.method_9564());
      if (world.method_8321(center) instanceof class_2595 chest) {
         chest.method_5447(0, new class_1799(TheVirusMod.BOSS_RELIC));
         chest.method_5447(1, new class_1799(TheVirusMod.HYGRON_LORE_BOOK));
      }

      fastSetBlock(world, center.method_10069(-side * 4, 1, 0), TheVirusMod.HYGRON_PORTAL.method_9564());
   }

   /**
    * Builds a 9 by 7 wall of gate blocks across the lane, 18 blocks past each stop; the last index
    * gets no gate.
    */
   private static void buildLockedGate(class_3218 world, int index) {
      if (index != RAID_BOSS_STOPS.length - 1) {
         class_2338 gate = gateCenterForIndex(index);

         for (int x = -4; x <= 4; x++) {
            for (int y = 0; y <= 6; y++) {
               fastSetBlock(world, gate.method_10069(x, y, 0), TheVirusMod.BASALT_GATE.method_9564());
            }
         }
      }
   }

   /**
    * Clears a 13 by 8 area, wider and taller than the 9 by 7 gate, at the gate center, and then
    * again at the stop's own x 18 blocks past it. For example, index 0 clears around x 10 and
    * around x 0 at z 96.
    */
   private static void openGate(class_3218 world, int index) {
      if (index < 0 || index >= RAID_BOSS_STOPS.length - 1) {
         return;
      }

      class_2338 gate = gateCenterForIndex(index);
      clearGateAt(world, gate);
      clearGateAt(world, RAID_BOSS_STOPS[index].method_10069(0, 0, 18));
      world.method_65096(class_2398.field_11237, gate.method_10263() + 0.5, gate.method_10264() + 2.5, gate.method_10260() + 0.5, 35, 5.0, 2.5, 0.25, 0.02);
      world.method_8396(null, gate, class_3417.field_14981, class_3419.field_15245, 1.8F, 0.7F);
   }

   private static void clearGateAt(class_3218 world, class_2338 gate) {
      for (int x = -6; x <= 6; x++) {
         for (int y = 0; y <= 7; y++) {
            fastSetBlock(world, gate.method_10069(x, y, 0), class_2246.field_10124.method_9564());
         }
      }
   }

   /**
    * Reports closed while any single gate block remains in the 9 by 7 area, so partly breaking a
    * gate does not open it. Indices without a gate report open.
    */
   private static boolean isGateClosed(class_3218 world, int index) {
      if (index >= 0 && index < RAID_BOSS_STOPS.length - 1) {
         class_2338 gate = gateCenterForIndex(index);

         for (int x = -4; x <= 4; x++) {
            for (int y = 0; y <= 6; y++) {
               if (world.method_8320(gate.method_10069(x, y, 0)).method_27852(TheVirusMod.BASALT_GATE)) {
                  return true;
               }
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * For z 292 to 354 (sections 9 to 11), replaces the lane with a 13-wide floor, clears 8 blocks
    * above it, and adds edge blocks at ±7 with posts every 5 z. Every 9 z it also stacks 7-block
    * supports at ±5, starting 2 below the start's height, by method_10087 steps.
    */
   private static void buildConnectedSkyBridges(class_3218 world, class_2338 start) {
      for (int z = 292; z <= 354; z++) {
         int centerX = pathCenterX(z);

         for (int x = centerX - 6; x <= centerX + 6; x++) {
            class_2338 floor = new class_2338(x, start.method_10264() - 1, start.method_10260() + z);
            fastSetBlock(world, floor, class_2246.field_10462.method_9564());

            for (int y = 0; y <= 7; y++) {
               fastSetBlock(world, floor.method_10086(y + 1), class_2246.field_10124.method_9564());
            }
         }

         for (int railSide : new int[]{-7, 7}) {
            class_2338 rail = new class_2338(centerX + railSide, start.method_10264(), start.method_10260() + z);
            fastSetBlock(world, rail, class_2246.field_22423.method_9564());
            if (z % 5 == 0) {
               fastSetBlock(world, rail.method_10084(), class_2246.field_10272.method_9564());
            }
         }

         if (z % 9 == 0) {
            for (int supportSide : new int[]{-5, 5}) {
               class_2338 support = new class_2338(centerX + supportSide, start.method_10264() - 2, start.method_10260() + z);

               for (int y = 0; y < 7; y++) {
                  fastSetBlock(world, support.method_10087(y), class_2246.field_23985.method_9564());
               }
            }
         }
      }
   }

   /**
    * One pair of islands every 18 z starting at 8, one on each side, 24 to 36 blocks from the
    * lane. For example, z 8 gives offset 24 and z 26 gives 27, and the offsets repeat every five
    * pairs.
    */
   private static void buildCorruptedOverworldBackdrop(class_3218 world, class_2338 start) {
      for (int z = 8; z <= RAID_PATH_END_Z; z += 18) {
         int centerX = pathCenterX(z);

         for (int side : new int[]{-1, 1}) {
            int offset = 24 + Math.floorMod(z / 18, 5) * 3;
            class_2338 base = new class_2338(centerX + side * offset, start.method_10264() - 1, start.method_10260() + z);
            buildCorruptedOverworldIsland(world, base, side, z);
         }
      }
   }

   /**
    * Island radius is 4 + (zSeed / 18 mod 3), so 4, 5 and 6 in turn; the |x| + |z| ≤ radius + 2
    * test inside the square trims only its corners. Every fourth diagonal, where x + z + zSeed ≡ 0
    * mod 4, gets flesh. Trunk height is 4 + (zSeed mod 4), for example 4 at z 8 and 6 at z 26.
    */
   private static void buildCorruptedOverworldIsland(class_3218 world, class_2338 base, int side, int zSeed) {
      int radius = 4 + Math.floorMod(zSeed / 18, 3);

      for (int x = -radius; x <= radius; x++) {
         for (int z = -radius; z <= radius; z++) {
            if (Math.abs(x) + Math.abs(z) <= radius + 2) {
               class_2680 surface = Math.floorMod(x + z + zSeed, 4) == 0
                  ? TheVirusMod.INFECTED_FLESH_BLOCK.method_9564()
                  : TheVirusMod.CORRUPTED_STONE.method_9564();
               fastSetBlock(world, base.method_10069(x, 0, z), surface);
            }
         }
      }

      int trunkHeight = 4 + Math.floorMod(zSeed, 4);
      class_2338 trunk = base.method_10084();

      for (int y = 0; y < trunkHeight; y++) {
         fastSetBlock(world, trunk.method_10086(y), class_2246.field_10244.method_9564());
      }

      for (int branch = -2; branch <= 2; branch += 2) {
         fastSetBlock(world, trunk.method_10086(trunkHeight - 1).method_10069(side * branch, 0, 0), class_2246.field_10272.method_9564());
         fastSetBlock(world, trunk.method_10086(trunkHeight).method_10069(0, 0, branch), class_2246.field_10541.method_9564());
      }

      if (Math.floorMod(zSeed, 36) == 0) {
         for (int y = 0; y < 9; y++) {
            fastSetBlock(world, base.method_10069(-side * 3, y + 1, 2), y % 3 == 0 ? TheVirusMod.VIRUS_NEST.method_9564() : class_2246.field_23869.method_9564());
         }
      }
   }

   /**
    * Gate z is 18 past the stop, beyond the back wall at 16, and gate x follows the lane; index 0
    * gives (10, 80, 96).
    */
   private static class_2338 gateCenterForIndex(int index) {
      int gateZ = RAID_BOSS_STOPS[index].method_10260() + 18;
      return new class_2338(pathCenterX(gateZ), RAID_BOSS_STOPS[index].method_10264(), gateZ);
   }

   /**
    * Picks the closest of the nine gates to bossPos by method_10262 and opens it only when that
    * value is at most 9216 (96 squared). It returns the index either way, so the caller can still
    * tell which gate was nearest.
    */
   private static int openNearestGate(class_3218 world, class_2338 bossPos) {
      int bestIndex = -1;
      double bestDistance = Double.MAX_VALUE;

      for (int i = 0; i < RAID_BOSS_STOPS.length - 1; i++) {
         class_2338 gate = gateCenterForIndex(i);
         double distance = bossPos.method_10262(gate);
         // For the first gate bestDistance is Double.MAX_VALUE, so only the strict comparison can
         // pick it. After that, a gate within 0.001 of the best that lies at or past the boss's z
         // wins the tie.
         boolean forwardTie = Math.abs(distance - bestDistance) < 0.001 && gate.method_10260() >= bossPos.method_10260();
         if (distance < bestDistance || forwardTie) {
            bestDistance = distance;
            bestIndex = i;
         }
      }

      if (bestIndex >= 0 && bestDistance <= 9216.0) {
         openGate(world, bestIndex);
      }

      return bestIndex;
   }

   /**
    * Two rows of blocks along the side walls at x ±15, every 8 z from -22 to 18, at heights 2 and
    * 5. It also builds a 7-wide, 6-high wall at z + 13 with an 8-high flesh column right behind it
    * at z + 14.
    */
   private static void buildFinalCastleThroneRoom(class_3218 world, class_2338 center) {
      for (int z = -22; z <= 18; z += 8) {
         fastSetBlock(world, center.method_10069(-15, 2, z), class_2246.field_10406.method_9564());
         fastSetBlock(world, center.method_10069(15, 2, z), class_2246.field_10406.method_9564());
         fastSetBlock(world, center.method_10069(-15, 5, z), class_2246.field_10272.method_9564());
         fastSetBlock(world, center.method_10069(15, 5, z), class_2246.field_10272.method_9564());
      }

      class_2338 throne = center.method_10069(0, 0, 13);

      for (int x = -3; x <= 3; x++) {
         for (int y = 0; y <= 5; y++) {
            fastSetBlock(world, throne.method_10069(x, y, 0), class_2246.field_23869.method_9564());
         }
      }

      for (int y = 0; y <= 7; y++) {
         fastSetBlock(world, throne.method_10069(0, y, 1), TheVirusMod.INFECTED_FLESH_BLOCK.method_9564());
      }
   }

   /**
    * Removes the raid first, so tickRaids will not see it again. It then gives the five reward
    * items, runs the advancement grant command with a source built from the player through
    * method_9206(4), and empties INVASIONS without touching any rift blocks.
    */
   private static void completeRaid(class_3222 player, class_3218 coreWorld) {
      RAIDS.remove(player.method_5667());
      player.method_31548().method_7394(new class_1799(TheVirusMod.VIRUSBREAKER_BLADE));
      player.method_31548().method_7394(new class_1799(TheVirusMod.INFECTION_HELMET));
      player.method_31548().method_7394(new class_1799(TheVirusMod.INFECTION_CHESTPLATE));
      player.method_31548().method_7394(new class_1799(TheVirusMod.INFECTION_LEGGINGS));
      player.method_31548().method_7394(new class_1799(TheVirusMod.INFECTION_BOOTS));
      class_2168 source = player.method_64396().method_9206(4).method_9217();
      player.method_5682()
         .method_3734()
         .method_44252(source, "advancement grant " + player.method_5477().getString() + " only the-virus-mod-qzanur3z:virusbreaker");
      player.method_7353(
         class_2561.method_43470("The portals collapse. Infection recedes. You are the Virusbreaker.").method_27692(class_124.field_1065), false
      );
      coreWorld.method_8396(null, player.method_24515(), class_3417.field_15195, class_3419.field_15250, 1.0F, 1.0F);
      INVASIONS.clear();
   }

   /**
    * Builds a 5-wide, 6-high frame in the x-y plane at the anchor's z, with a 3 by 4 portal inside
    * and a nest under the anchor, all set with method_8501 directly rather than through
    * fastSetBlock.
    */
   private static void buildPortal(class_3218 world, class_2338 anchor) {
      for (int x = -2; x <= 2; x++) {
         for (int y = 0; y <= 5; y++) {
            class_2338 pos = anchor.method_10069(x, y, 0);
            boolean frame = Math.abs(x) == 2 || y == 0 || y == 5;
            world.method_8501(pos, frame ? TheVirusMod.CORRUPTED_STONE.method_9564() : TheVirusMod.HYGRON_PORTAL.method_9564());
         }
      }

      world.method_8501(anchor.method_10069(0, -1, 0), TheVirusMod.VIRUS_NEST.method_9564());
   }

   /**
    * Spawns six Hygrons using HYGRON_TYPES 0 to 5, placed at 30-degree steps from 0 to 150 degrees
    * on an 8-block ring.
    */
   private static void spawnOpeningWave(class_3218 world, class_2338 anchor) {
      for (int i = 0; i < 6; i++) {
         spawnHygron(world, TheVirusMod.HYGRON_TYPES.get(i % 9), anchor, i);
      }
   }

   /**
    * Skips the whole patrol when 34 or more Hygrons live within 96 of the anchor. Size is min(7, 3
    * + wave): 4 at wave 1 and 7 from wave 4 on; types rotate with the wave through nine
    * HYGRON_TYPES slots. Waves 4, 8, 12 and so on add a Portal Guardian if the recount is still
    * under the cap.
    */
   private static void spawnPatrol(class_3218 world, class_2338 anchor, int wave) {
      if (countHygrons(world, anchor, 96.0) >= INVASION_MAX_HYGRONS_NEAR_RIFT) {
         return;
      } else {
         int count = Math.min(7, 3 + wave);

         for (int i = 0; i < count; i++) {
            class_1299<HygronEntity> type = TheVirusMod.HYGRON_TYPES.get(Math.floorMod(i + wave, 9));
            spawnHygron(world, type, anchor, i);
         }

         if (wave % 4 == 0 && countHygrons(world, anchor, 96.0) < INVASION_MAX_HYGRONS_NEAR_RIFT) {
            spawnHygron(world, TheVirusMod.HYGRON_PORTAL_GUARDIAN, anchor, wave);
         }
      }
   }

   /**
    * Places the Hygron on an 8-block ring at offset × 30 degrees, so offsets 12 apart share a
    * spot; y is one above the anchor and the rotation is zero. A null result from method_5883
    * spawns nothing.
    */
   private static void spawnHygron(class_3218 world, class_1299<HygronEntity> type, class_2338 anchor, int offset) {
      HygronEntity hygron = type.method_5883(world, class_3730.field_16467);
      if (hygron != null) {
         double angle = Math.PI / 6.0 * offset;
         hygron.method_5808(
            anchor.method_10263() + Math.cos(angle) * 8.0, anchor.method_10264() + 1, anchor.method_10260() + Math.sin(angle) * 8.0, 0.0F, 0.0F
         );
         world.method_8649(hygron);
      }
   }

   /**
    * Skips when more than 28 Hygrons live within 90 of the anchor. Types come from (section + i)
    * mod 8; for example, section 4 gives a caster, a flying watcher and a siege beast. An elite
    * pack has five members and adds a Portal Guardian if the recount is still below 28.
    */
   private static void spawnDungeonTrashPack(class_3218 world, class_2338 anchor, int section, boolean elite) {
      List<HygronEntity> nearby = world.method_8390(HygronEntity.class, new class_238(anchor).method_1014(90.0), class_1297::method_5805);
      if (nearby.size() > RAID_MAX_TRASH_ALIVE) {
         return;
      } else {
         int count = elite ? 5 : 3;

         for (int i = 0; i < count; i++) {
            class_1299<HygronEntity> type = switch ((section + i) % 8) {
               case 1 -> TheVirusMod.HYGRON_SHIELD_UNIT;
               case 2 -> TheVirusMod.HYGRON_FAST_STALKER;
               case 3 -> TheVirusMod.HYGRON_ENGINEER;
               case 4 -> TheVirusMod.HYGRON_CORRUPTION_CASTER;
               case 5 -> TheVirusMod.HYGRON_FLYING_WATCHER;
               case 6 -> TheVirusMod.HYGRON_SIEGE_BEAST;
               case 7 -> TheVirusMod.HYGRON_ELITE_COMMANDER;
               default -> TheVirusMod.HYGRON_INFANTRY;
            };
            spawnHygron(world, type, anchor, i);
         }

         if (elite && world.method_8390(HygronEntity.class, new class_238(anchor).method_1014(90.0), class_1297::method_5805).size() < RAID_MAX_TRASH_ALIVE) {
            spawnHygron(world, TheVirusMod.HYGRON_PORTAL_GUARDIAN, anchor, count + 1);
         }
      }
   }

   /**
    * The radius grows by 1 for every 400 session ticks from 4, capped at 96; tick 800 gives 6 and
    * tick 36800 reaches 96. Each call makes 18 tries, and a try changes the block below the
    * method_8598 position only if it is one of the four listed types.
    */
   private static void spreadCorruption(class_3218 world, InvasionSession session) {
      int radius = Math.min(96, 4 + session.ticks / 400);

      for (int i = 0; i < 18; i++) {
         class_2338 surface = world.method_8598(
                  class_2902.class_2903.field_13203,
                  session.anchor
                     .method_10069(world.field_9229.method_39332(-radius, radius), 0, world.field_9229.method_39332(-radius, radius))
               )
               .method_10074();
         if (world.method_8320(surface).method_27852(class_2246.field_10219)
            || world.method_8320(surface).method_27852(class_2246.field_10566)
            || world.method_8320(surface).method_27852(class_2246.field_10102)
            || world.method_8320(surface).method_27852(class_2246.field_10491)) {
            // Becomes flesh when method_43048(8) yields 0 and corrupted stone otherwise; a nest is
            // then set on top when method_43048(6) yields 0.
            world.method_8501(
               surface, world.field_9229.method_43048(8) == 0 ? TheVirusMod.INFECTED_FLESH_BLOCK.method_9564() : TheVirusMod.CORRUPTED_STONE.method_9564()
            );
            if (world.field_9229.method_43048(6) == 0) {
               world.method_8501(surface.method_10084(), TheVirusMod.VIRUS_NEST.method_9564());
            }
         }
      }
   }

   /**
    * Every 100th call, in each world where the rule read through method_8355 is false, and for
    * each player there: up to 12 living Hygrons within 48 of the player, and for each of them up
    * to 6 non-Hygron mobs within 18. Only mobs of class_1588, class_1439 or class_1646 get
    * method_5980 with that Hygron.
    */
   private static void coordinateFactionTargets(MinecraftServer server) {
      if (++factionCoordinationTicker % 100 != 0) {
         return;
      } else {
         for (class_3218 world : server.method_3738()) {
            if (!world.method_64395().method_8355(class_1928.field_19422)) {
               for (class_3222 player : world.method_18456()) {
                  int coordinated = 0;

                  for (HygronEntity hygron : world.method_8390(HygronEntity.class, player.method_5829().method_1014(48.0), class_1297::method_5805)) {
                     if (++coordinated > 12) {
                        break;
                     }

                     int mobsChecked = 0;

                     for (class_1308 mob : world.method_8390(
                        class_1308.class,
                        hygron.method_5829().method_1014(18.0),
                        candidate -> !(candidate instanceof HygronEntity) && !(candidate instanceof HygronBossEntity)
                     )) {
                        // The limit counts every mob returned, including those of other classes,
                        // and a Hygron near two players is handled once for each player.
                        if (++mobsChecked > 6) {
                           break;
                        }

                        if (mob instanceof class_1588 || mob instanceof class_1439 || mob instanceof class_1646) {
                           mob.method_5980(hygron);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Counts living Hygrons of any type in a box around the anchor inflated by radius.
    */
   private static int countHygrons(class_3218 world, class_2338 anchor, double radius) {
      return world.method_8390(HygronEntity.class, new class_238(anchor).method_1014(radius), class_1297::method_5805).size();
   }

   /**
    * Writes only when the current state differs, so rebuilding a finished dungeon changes no
    * blocks; every dungeon builder goes through this except the chest placement.
    */
   private static void fastSetBlock(class_3218 world, class_2338 pos, class_2680 state) {
      if (!world.method_8320(pos).equals(state)) {
         world.method_8652(pos, state, WORLDGEN_BLOCK_FLAGS);
      }
   }

   /**
    * Negative z counts as 0, and the result is clamped to 0..13; for example, z -8 gives 0, z 125
    * gives 4, and z 470 gives 15, clamped to 13.
    */
   private static int sectionForZ(int z) {
      return Math.max(0, Math.min(RAID_SECTIONS.length - 1, Math.floorDiv(Math.max(0, z), 30)));
   }

   /**
    * Returns a new palette in (floor, wall, trim) order on each call; sections 0, 1, 3, 5 and 8
    * use the default set.
    */
   private static BlockStatePalette paletteForSection(int section) {
      return switch (section) {
         case 2, 4 -> new BlockStatePalette(
            TheVirusMod.INFECTED_FLESH_BLOCK.method_9564(), class_2246.field_22505.method_9564(), TheVirusMod.VIRUS_NEST.method_9564()
         );
         case 6 -> new BlockStatePalette(
            class_2246.field_28896.method_9564(), class_2246.field_23869.method_9564(), class_2246.field_10272.method_9564()
         );
         case 7, 11 -> new BlockStatePalette(
            class_2246.field_27119.method_9564(), class_2246.field_10085.method_9564(), class_2246.field_10524.method_9564()
         );
         case 9 -> new BlockStatePalette(
            class_2246.field_9997.method_9564(), class_2246.field_10540.method_9564(), class_2246.field_27115.method_9564()
         );
         case 10 -> new BlockStatePalette(
            class_2246.field_10462.method_9564(), class_2246.field_22423.method_9564(), TheVirusMod.HYGRON_PORTAL.method_9564()
         );
         case 12, 13 -> new BlockStatePalette(
            class_2246.field_23874.method_9564(), class_2246.field_23869.method_9564(), class_2246.field_9986.method_9564()
         );
         default -> new BlockStatePalette(
            TheVirusMod.CORRUPTED_STONE.method_9564(), class_2246.field_10540.method_9564(), TheVirusMod.INFECTED_FLESH_BLOCK.method_9564()
         );
      };
   }

   /**
    * Names follow lair index order; any index from 9 up, including indices past the end, gives the
    * final boss's name.
    */
   private static String bossName(int index) {
      return switch (index) {
         case 0 -> "The Watcher of Flesh";
         case 1 -> "Gravemind Colossus";
         case 2 -> "VX-09 The Builder";
         case 3 -> "The Hollow Choir";
         case 4 -> "The Maw Below";
         case 5 -> "Astrax the Skybreaker";
         case 6 -> "The Mirror King";
         case 7 -> "NEXUS-0";
         case 8 -> "The Heart of Infection";
         default -> "Finilized";
      };
   }

   /**
    * Uses the same index order as bossName; the text is sent once, when spawnNextBoss creates a
    * new boss.
    */
   private static String bossEncounterIntro(int index) {
      return switch (index) {
         case 0 -> "The Watcher of Flesh turns every surveillance hall eye toward you.";
         case 1 -> "Gravemind Colossus rises from the corpse pits, blocking the fortress artery.";
         case 2 -> "VX-09 seizes the foundry controls and begins rebuilding the room around the raid.";
         case 3 -> "The Hollow Choir descends from the cathedral rafters mid-hymn.";
         case 4 -> "The Maw Below hunts through the tunnel floor and erupts into the passage.";
         case 5 -> "Astrax dives between floating fortress platforms as storms ignite outside.";
         case 6 -> "The Mirror King steps from a giant corridor reflection and seals the exits.";
         case 7 -> "NEXUS-0 assumes direct control of the central cybernetic core.";
         case 8 -> "The Heart of Infection pulses from the living chamber at the kingdom's center.";
         default -> "Finilized waits calmly upon a corrupted throne as the throne room begins to fracture.";
      };
   }

   /**
    * Sections 12 and 13 get the castle line, 9 to 11 the reflection line, 6 to 8 the choir line,
    * and 0 to 5 the last line.
    */
   private static String raidWhisper(int section) {
      if (section >= 12) {
         return "Whisper: The Castle of Finilized remembers every player who has failed here.";
      } else if (section >= 9) {
         return "Whisper: Your reflection moves half a second before you do.";
      } else {
         return section >= 6 ? "Whisper: The choir is practicing your death hymn." : "Whisper: This is not an arena. This is our occupied world.";
      }
   }

   /**
    * Mutable invasion state for one world. ticks counts tickInvasion calls, drives every timer
    * there and the lock in canEnterCore; wave starts at 1 and goes up with each patrol.
    */
   private static final class InvasionSession {
      private final class_2338 anchor;
      private final UUID owner;
      private int ticks;
      private int wave = 1;

      private InvasionSession(class_2338 anchor, UUID owner) {
         this.anchor = anchor;
         this.owner = owner;
      }
   }

   /**
    * Raid state for one player. bossIndex is overwritten from RAID_PROGRESS whenever the world has
    * progress. respawnDelay starts at 40, so the first boss spawns on the 41st tick inside the
    * lair, and lastSection at -1 forces the first section announcement.
    */
   private static final class RaidSession {
      private final UUID owner;
      private int bossIndex;
      private int ticks;
      private int respawnDelay = 40;
      private class_5321<class_1937> lastKnownWorld;
      private HygronBossEntity activeBoss;
      private int lastSection = -1;
      private int lastWhisperTick;

      private RaidSession(UUID owner) {
         this.owner = owner;
      }
   }

   /**
    * Three block states per section: floor for the lane and lair interiors, wall for side walls,
    * columns and pillars, and trim for edges, caps and the floor outside the lane.
    */
   private record BlockStatePalette(class_2680 floor, class_2680 wall, class_2680 trim) {
   }
}
