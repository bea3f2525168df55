// Stand-in of Minecraft for running this mod: ServerPlayerEntity. What a player does goes through
// the host here: using the stack in a hand, attacking, moving. A player who dies is set back at
// the overworld spawn with full health.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final String name;
    private final List<class_3213> bossBars = new ArrayList<>();
    private String gameMode = "survival";

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(class_1299.PLAYER, world);
        this.server = server;
        this.name = name;
        setUuid(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public class_3218 method_51469() {
        return world;
    }

    @Override
    public MinecraftServer method_5682() {
        return server;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public void method_64398(class_2561 message) {
        method_7353(message, false);
    }

    public class_2168 method_64396() {
        return new class_2168(0);
    }

    /**
     * Flags are ignored, so the coordinates are always absolute; Minecraft reads flagged ones as
     * relative.
     */
    public boolean method_48105(class_3218 destination, double x, double y, double z, Set<?> flags, float yaw, float pitch, boolean resetCamera) {
        changeWorld(destination);
        method_5808(x, y, z, yaw, pitch);
        return true;
    }

    /** The player uses the stack in a hand: the item's use runs unless it is cooling down. */
    public class_1269 useItem(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_7357().isCoolingDown(stack.getItem())) {
            return class_1269.field_5811;
        }
        return stack.getItem().method_7836(world, this, hand);
    }

    /** The player hits an entity for the given damage. */
    public boolean attack(class_1309 target, float damage) {
        return target.method_64397(world, method_48923().playerAttack(this), damage);
    }

    /** The player walks to a position in its world. */
    public void moveTo(double x, double y, double z) {
        method_5859(x, y, z);
    }

    @Override
    void afterDeath(class_1282 source) {
        class_3218 overworld = server.method_30002();
        changeWorld(overworld);
        class_2338 spawn = overworld.method_8598(class_2902.class_2903.field_13203, overworld.method_43126());
        method_5859(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
        method_6033(method_6063());
    }

    /** As the /gamemode command: survival, creative, adventure or spectator. */
    public void changeGameMode(String gameMode) {
        this.gameMode = gameMode;
    }

    public String gameMode() {
        return gameMode;
    }

    public List<class_3213> bossBars() {
        return bossBars;
    }

    public String name() {
        return name;
    }
}
