/*
 * Spawns Hygron mobs on the overworld next to vanilla entities and checks their ticking behaviour.
 * It covers target choice and its 100-tick search, periodic effects of engineers, casters,
 * watchers and commanders, and damage and experience rules. It also checks that vanilla mobs turn
 * on nearby Hygrons unless a game rule is set. spawn is the shared way to create and place any
 * entity.
 */
package zenlarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1642;
import net.minecraft.class_1646;
import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.server.MinecraftServer;
import zenlarix.entity.HygronEntity;

class HygronMobTest {
    final MinecraftServer server = Launcher.start();
    final class_3218 world = server.method_30002();
    final class_3222 steve = server.join("Steve");

    <T extends class_1297> T spawn(class_1299<T> type, double x, double y, double z) {
        // Places the entity with zero rotation before method_8649 adds it, so it enters the world
        // already in position.
        T entity = type.method_5883(world, class_3730.field_16467);
        entity.method_5808(x, y, z, 0, 0);
        world.method_8649(entity);
        return entity;
    }

    @Test
    void aHygronTargetsTheNearestOtherEntityAndLooksAgainEvery100Ticks() {
        HygronEntity hygron = spawn(TheVirusMod.HYGRON_INFANTRY, 0.5, -60, 15.5);
        class_1646 villager = spawn(class_1299.VILLAGER, 0.5, -60, 19.5);
        server.tick();
        // The villager 4 blocks away is the only other entity, so it is chosen on the first tick.
        assertSame(villager, hygron.method_5968());
        // Stops with the sum of field_6012 and method_5628 50 past a multiple of 100. The next
        // search then falls 50 ticks later: 49 keep the villager, and the 50th switches.
        while ((hygron.field_6012 + hygron.method_5628()) % 100 != 50) {
            server.tick();
        }
        // Moving the villager 45 blocks away leaves the new zombie, 2 blocks off, nearest.
        villager.method_5859(0.5, -60, 60.5);
        class_1642 zombie = spawn(class_1299.ZOMBIE, 2.5, -60, 15.5);
        server.runTicks(49);
        assertSame(villager, hygron.method_5968());
        server.tick();
        assertSame(zombie, hygron.method_5968());
        // A creative player and an armor stand nearer than the zombie are passed over.
        steve.changeGameMode("creative");
        steve.moveTo(1.5, -60, 15.5);
        spawn(class_1299.ARMOR_STAND, 0.5, -60, 16.5);
        server.runTicks(100);
        // The creative player and the armor stand, each 1 block away, are nearer than the zombie,
        // yet a full search cycle keeps the zombie.
        assertSame(zombie, hygron.method_5968());
    }

    @Test
    void anEngineerCorruptsTheGroundEvery220Ticks() {
        spawn(TheVirusMod.HYGRON_ENGINEER, 40.5, -62, 40.5);
        server.runTicks(219);
        assertEquals(0, changedGround());
        server.tick();
        // Nothing changes through tick 219, and exactly one block changes on tick 220.
        assertEquals(1, changedGround());
    }

    /**
     * Scans a 7×7×3 box under the engineer. Each unchanged block must be field_10219 at y -61 and
     * field_10566 below, so anything else fails the test.
     */
    int changedGround() {
        int changed = 0;
        for (class_2338 pos : class_2338.method_10097(new class_2338(37, -63, 37), new class_2338(43, -61, 43))) {
            if (world.method_8320(pos).method_27852(TheVirusMod.CORRUPTED_STONE) || world.method_8320(pos).method_27852(TheVirusMod.VIRUS_NEST)) {
                changed++;
            } else {
                assertTrue(world.method_8320(pos).method_27852(pos.method_10264() == -61 ? class_2246.field_10219 : class_2246.field_10566));
            }
        }
        return changed;
    }

    @Test
    void castersWeakenTheirTargetAndWatchersRise() {
        class_1646 villager = spawn(class_1299.VILLAGER, 40.5, -60, 40.5);
        HygronEntity enderman = spawn(TheVirusMod.INFECTED_ENDERMAN, 42.5, -60, 40.5);
        HygronEntity watcher = spawn(TheVirusMod.HYGRON_FLYING_WATCHER, 40.5, -60, 42.5);
        server.runTicks(79);
        assertNull(villager.getStatusEffect(class_1294.field_5911));
        server.tick();
        // The effect is absent at tick 79 and appears on tick 80 with a duration of 100.
        assertEquals(100, villager.getStatusEffect(class_1294.field_5911).duration());
        // The watcher's method_18798 y value is 0.16.
        assertEquals(0.16, watcher.method_18798().field_1351, 1e-9);
        assertSame(villager, enderman.method_5968());
    }

    @Test
    void elitesCallOneInfantryEvery360TicksUpTo18Hygrons() {
        spawn(TheVirusMod.HYGRON_ELITE_COMMANDER, 40.5, -60, 40.5);
        server.runTicks(360);
        List<HygronEntity> hygrons = Play.hygrons(world);
        assertEquals(2, hygrons.size());
        assertSame(TheVirusMod.HYGRON_INFANTRY, hygrons.get(1).method_5864());
        // The called infantry must stand within 3 blocks of the commander on both x and z.
        assertTrue(Math.abs(hygrons.get(1).method_23317() - 40.5) <= 3 && Math.abs(hygrons.get(1).method_23321() - 40.5) <= 3);

        for (int i = 0; i < 16; i++) {
            spawn(TheVirusMod.HYGRON_INFANTRY, 30.5 + i, -60, 50.5);
        }
        server.runTicks(360);
        // 2 + 16 = 18 after the additions, and another 360 ticks add none, so the cap holds at 18.
        assertEquals(18, Play.hygrons(world).size());
        // Killed ten ticks before its next call, the commander calls no one through its death animation.
        server.runTicks(350);
        Play.kill(steve, Play.hygrons(world));
        server.runTicks(10);
        assertTrue(Play.hygrons(world).isEmpty());
    }

    @Test
    void shieldsAndWoundedElitesTakeLessDamageAndElitesGiveMoreExperience() {
        HygronEntity infantry = spawn(TheVirusMod.HYGRON_INFANTRY, 40.5, -60, 40.5);
        HygronEntity shield = spawn(TheVirusMod.HYGRON_SHIELD_UNIT, 42.5, -60, 40.5);
        HygronEntity siege = spawn(TheVirusMod.HYGRON_SIEGE_BEAST, 44.5, -60, 40.5);
        steve.attack(infantry, 10);
        steve.attack(shield, 10);
        assertEquals(26.0F, infantry.method_6032(), 1e-4);
        // Infantry loses the full 10 (36 → 26); the shield unit loses 5.5, which is 55 percent of
        // the hit.
        assertEquals(30.5F, shield.method_6032(), 1e-4);
        steve.attack(siege, 44);
        // The siege beast takes 55 percent of 44, so 24.2 (36 → 11.8).
        assertEquals(11.8F, siege.method_6032(), 1e-4);
        steve.attack(siege, 10);
        // Once wounded it takes only 44 percent: 10 damage costs 4.4 (11.8 → 7.4).
        assertEquals(7.4F, siege.method_6032(), 1e-4);

        steve.attack(shield, 1000);
        assertEquals(8, steve.experience());
        steve.attack(siege, 1000);
        // The shield unit gives 8 experience, and the siege beast gives 20 more (28 − 8).
        assertEquals(28, steve.experience());
    }

    @Test
    void noHygronBurnsInDaylight() {
        HygronEntity hygron = spawn(TheVirusMod.HYGRON_INFANTRY, 40.5, -60, 40.5);
        class_1642 zombie = spawn(class_1299.ZOMBIE, 44.5, -60, 40.5);
        server.runTicks(100);
        // 36.0 is the full value LoadingTest reports for every Hygron type, so the daylight that
        // harms the zombie leaves the infantry untouched.
        assertEquals(36.0F, hygron.method_6032());
        assertTrue(zombie.method_6032() < zombie.method_6063());
    }

    /**
     * Places a zombie 3 blocks +x, an iron golem 3 blocks −x and a villager 2 blocks +z from the
     * Hygron.
     */
    List<class_1308> mobsAround(HygronEntity hygron) {
        double x = hygron.method_23317();
        double z = hygron.method_23321();
        return List.of(spawn(class_1299.ZOMBIE, x + 3, -60, z), spawn(class_1299.IRON_GOLEM, x - 3, -60, z), spawn(class_1299.VILLAGER, x, -60, z + 2));
    }

    @Test
    void theWorldsMobsTurnOnNearbyHygrons() {
        HygronEntity hygron = spawn(TheVirusMod.HYGRON_INFANTRY, 20.5, -60, 0.5);
        List<class_1308> mobs = mobsAround(hygron);
        server.runTicks(100);
        mobs.forEach(mob -> assertSame(hygron, mob.method_5968()));
    }

    @Test
    void theGameRuleStopsCoordination() {
        // With field_19422 set true, none of the mobs takes the Hygron as its target.
        world.method_64395().set(class_1928.field_19422, true);
        HygronEntity hygron = spawn(TheVirusMod.HYGRON_INFANTRY, 20.5, -60, 0.5);
        List<class_1308> mobs = mobsAround(hygron);
        server.runTicks(100);
        mobs.forEach(mob -> assertNull(mob.method_5968()));
    }
}
