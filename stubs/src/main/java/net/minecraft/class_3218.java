// Stand-in of Minecraft for running this mod: ServerWorld. Blocks are kept per position over a
// generator (flat ground for the overworld, air elsewhere); entities in a list; explosions and
// weather are kept as records and nothing follows from them; particles and sounds are dropped.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 319;

    public record Explosion(class_1297 source, double x, double y, double z, float power) {
    }

    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final boolean flatGround;
    private final Map<Long, class_2680> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private final class_1928 gameRules = new class_1928();
    private final List<Explosion> explosions = new ArrayList<>();
    private int thunderTicks;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, boolean flatGround) {
        this.server = server;
        this.key = key;
        this.flatGround = flatGround;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    private static long pack(class_2338 pos) {
        return ((long) pos.method_10263() & 0x3FFFFFFL) << 38 | ((long) pos.method_10260() & 0x3FFFFFFL) << 12 | (pos.method_10264() & 0xFFFL);
    }

    private class_2680 generated(int y) {
        if (!flatGround || y > MIN_Y + 3 || y < MIN_Y) {
            return class_2246.field_10124.method_9564();
        }
        return (y == MIN_Y ? class_2246.field_9987 : y == MIN_Y + 3 ? class_2246.field_10219 : class_2246.field_10566).method_9564();
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pack(pos));
        return state != null ? state : generated(pos.method_10264());
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // Ignores flags, makes no neighbour updates and always returns true, unlike Minecraft,
        // which returns false when nothing changes.
        blocks.put(pack(pos), state);
        if (state.method_27852(class_2246.field_10034)) {
            blockEntities.putIfAbsent(pack(pos), new class_2595());
        } else {
            blockEntities.remove(pack(pos));
        }
        return true;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    public BlockEntity method_8321(class_2338 pos) {
        return blockEntities.get(pack(pos));
    }

    /** The position above the highest block of the column that is not air. */
    public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            if (!method_8320(new class_2338(pos.method_10263(), y, pos.method_10260())).method_26215()) {
                return new class_2338(pos.method_10263(), y + 1, pos.method_10260());
            }
        }
        return new class_2338(pos.method_10263(), MIN_Y, pos.method_10260());
    }

    public class_2338 method_43126() {
        // A fixed spawn at the bottom of the origin column, not a stored world spawn as in
        // Minecraft.
        return new class_2338(0, MIN_Y, 0);
    }

    public boolean method_8649(class_1297 entity) {
        // Always returns true, unlike Minecraft, which refuses an entity whose UUID is already in
        // the world.
        entity.world = this;
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    /** Takes an entity out of this world; the entities left stop being tracked by a leaving player. */
    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
        if (entity instanceof class_3222 player) {
            List.copyOf(entities).forEach(other -> other.method_5742(player));
        }
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : List.copyOf(entities)) {
            if (!entity.method_31481() && type.isInstance(entity) && entity.method_5829().intersects(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<class_3222> method_18456() {
        return method_18766(player -> true);
    }

    public List<class_3222> method_18766(Predicate<? super class_3222> predicate) {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_3222 player && predicate.test(player)) {
                players.add(player);
            }
        }
        return players;
    }

    public class_1657 method_18460(class_1297 entity, double maxDistance) {
        class_1657 closest = null;
        for (class_3222 player : method_18456()) {
            double distance = player.method_5858(entity);
            // A negative maxDistance limits by its absolute value here, while Minecraft takes it
            // as no limit.
            if (distance <= maxDistance * maxDistance && (closest == null || distance < closest.method_5858(entity))) {
                closest = player;
            }
        }
        return closest;
    }

    public int method_65096(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Sends nothing and returns count, while Minecraft returns how many players it sent the
        // particles to.
        return count;
    }

    /**
     * Plays nothing, where Minecraft sends the sound to nearby players.
     */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public void method_8537(class_1297 source, double x, double y, double z, float power, boolean fire, class_1937.class_7867 type) {
        // Only records the explosion. No blocks break and no entities are hurt, unlike in
        // Minecraft.
        explosions.add(new Explosion(source, x, y, z, power));
    }

    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        // Keeps only the thunder length and ignores clear time and rain, unlike Minecraft.
        thunderTicks = thundering ? rainDuration : 0;
    }

    public class_1928 method_64395() {
        return gameRules;
    }

    /** Ticks each entity that is not removed, then the block it stands in. */
    public void tick(List<class_1297> snapshot) {
        for (class_1297 entity : snapshot) {
            if (entity.world == this && !entity.method_31481() && entities.contains(entity)) {
                entity.method_5773();
                if (entity.world == this && !entity.method_31481()) {
                    class_2338 pos = entity.method_24515();
                    class_2680 state = method_8320(pos);
                    state.method_26204().onEntityInside(state, this, pos, entity);
                }
            }
        }
        entities.removeIf(class_1297::method_31481);
        if (thunderTicks > 0) {
            thunderTicks--;
        }
    }

    public List<class_1297> entities() {
        return new ArrayList<>(entities);
    }

    public List<Explosion> explosions() {
        return explosions;
    }

    public int thunderTicks() {
        return thunderTicks;
    }
}
