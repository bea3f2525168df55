// Stand-in of Minecraft for running this mod: the server. It opens the flat overworld and one empty
// world for each data/<namespace>/dimension/<name>.json on the classpath, lets players join and
// leave, and ticks: every world's entities, then the END_SERVER_TICK listeners.
package net.minecraft.server;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.CommandManager;
import net.minecraft.PlayerManager;
import net.minecraft.ServerPlayNetworkHandler;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class MinecraftServer {
    public static final class_5321<class_1937> OVERWORLD = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final Map<String, class_3222> knownPlayers = new LinkedHashMap<>();
    private final PlayerManager playerManager = new PlayerManager();
    private final CommandManager commandManager = new CommandManager();

    public MinecraftServer() {
        worlds.put(OVERWORLD, new class_3218(this, OVERWORLD, true));
        for (String file : dimensionFiles()) {
            String[] parts = file.split("/");
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223,
                    class_2960.method_60655(parts[1], parts[3].substring(0, parts[3].length() - ".json".length())));
            worlds.put(key, new class_3218(this, key, false));
        }
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3218 method_30002() {
        return worlds.get(OVERWORLD);
    }

    public Iterable<class_3218> method_3738() {
        return List.copyOf(worlds.values());
    }

    public PlayerManager method_3760() {
        return playerManager;
    }

    public CommandManager method_3734() {
        return commandManager;
    }

    /** A player joins at the overworld spawn; the same name is the same player, with its data. */
    public class_3222 join(String name) {
        class_3222 player = knownPlayers.computeIfAbsent(name, n -> new class_3222(this, method_30002(), n));
        class_3218 overworld = method_30002();
        class_2338 spawn = overworld.method_8598(class_2902.class_2903.field_13203, overworld.method_43126());
        player.method_48105(overworld, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, Collections.emptySet(), 0.0F, 0.0F, false);
        overworld.method_8649(player);
        playerManager.add(player);
        // Only JOIN listeners run here; with Fabric on a real server, INIT listeners are fired for
        // the connection before JOIN.
        ServerPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(new ServerPlayNetworkHandler(player), PacketSender.NONE, this));
        return player;
    }

    /**
     * Leaving fires no ServerPlayConnectionEvents.DISCONNECT listeners in this stub, unlike Fabric
     * on a real server.
     */
    public void leave(class_3222 player) {
        player.method_51469().removeEntity(player);
        playerManager.remove(player);
    }

    /**
     * Only END_SERVER_TICK listeners run here; with Fabric on a real server, START_SERVER_TICK
     * listeners also run at the start of each tick.
     */
    public void tick() {
        Map<class_3218, List<class_1297>> snapshots = new LinkedHashMap<>();
        worlds.values().forEach(world -> snapshots.put(world, world.entities()));
        snapshots.forEach(class_3218::tick);
        ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }

    public void runTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /** Every data/<namespace>/dimension/<name>.json on the classpath, in directories or jars. */
    private static List<String> dimensionFiles() {
        TreeSet<String> files = new TreeSet<>();
        try {
            for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().forEach(entry -> files.add(entry.getName()));
                    }
                } else {
                    Path root = Paths.get(url.toURI()).getParent();
                    try (Stream<Path> walk = Files.walk(root.resolve("data"))) {
                        walk.forEach(path -> files.add(root.relativize(path).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        files.removeIf(name -> !name.matches("data/[^/]+/dimension/[^/]+\\.json"));
        return new ArrayList<>(files);
    }
}
