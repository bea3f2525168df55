// Stand-in of Minecraft for running this mod: Entity, a position in a world that ticks.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private static int nextId;
    private final class_1299<?> type;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    class_3218 world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    private class_5529 removalReason;
    private class_2561 customName;
    private final Set<String> commandTags = new HashSet<>();
    public int field_6012;
    public boolean field_6037;
    protected final GameRandom field_5974 = new GameRandom();

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = (class_3218) world;
    }

    void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    /** The base tick: the entity ages. */
    public void method_5773() {
        // This base tick only raises the age counter, unlike Minecraft, where the base tick also
        // handles fire, water and portal state.
        field_6012++;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public int method_31479() {
        return (int) Math.floor(z);
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.ofFloored(x, y, z);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public float method_17682() {
        return type.height();
    }

    public class_238 method_5829() {
        double half = type.width() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public double method_5858(class_1297 other) {
        return method_5707(other.method_19538());
    }

    public double method_5707(class_243 pos) {
        return method_19538().method_1020(pos).method_1027();
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void method_5859(double x, double y, double z) {
        method_5808(x, y, z, yaw, pitch);
    }

    public void method_29495(class_243 pos) {
        method_5859(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_5762(double dx, double dy, double dz) {
        this.velocity = velocity.method_1031(dx, dy, dz);
    }

    public boolean method_5805() {
        return removalReason == null;
    }

    public boolean method_31481() {
        return removalReason != null;
    }

    public void method_31472() {
        method_5650(class_5529.DISCARDED);
    }

    public void method_5650(class_5529 reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    /** The host tells the entity that a player no longer sees it (the player left its world). */
    public void method_5742(class_3222 player) {
    }

    public class_2561 method_5477() {
        // Without a custom name, the type's name is looked up once here and turned into plain
        // literal text, unlike Minecraft, which returns translatable text for the type's key.
        return customName != null ? customName : class_2561.method_43470(Lang.get(type.translationKey()));
    }

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    public boolean method_5780(String tag) {
        return commandTags.add(tag);
    }

    public MinecraftServer method_5682() {
        return world.method_8503();
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        // This always plays at the block position with one fixed sound category, unlike Minecraft,
        // which uses the entity's exact coordinates and its own category, and plays nothing for a
        // silent entity.
        world.method_8396(null, method_24515(), sound, class_3419.field_15251, volume, pitch);
    }

    public DamageSources method_48923() {
        return DamageSources.INSTANCE;
    }

    /** Moves the entity into another world, telling the world it leaves. */
    void changeWorld(class_3218 destination) {
        if (destination != world) {
            world.removeEntity(this);
            world = destination;
            destination.method_8649(this);
        }
    }

    public enum class_5529 {
        KILLED,
        DISCARDED
    }
}
