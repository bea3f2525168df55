// Stand-in of Fabric Loader for running this mod: finds fabric.mod.json on the classpath, creates
// each main entrypoint and calls onInitialize, then each client entrypoint's onInitializeClient,
// once per JVM. As a program it then starts the server, lets the named players join, runs the
// ticks given last and prints every line each player received.
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class Launcher {
    private static boolean loaded;

    private Launcher() {
    }

    public static synchronized void loadMods() {
        if (loaded) {
            return;
        }
        loaded = true;
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonObject mod : mods) {
            for (Object entrypoint : entrypoints(mod, "main")) {
                ((ModInitializer) entrypoint).onInitialize();
            }
        }
        for (JsonObject mod : mods) {
            for (Object entrypoint : entrypoints(mod, "client")) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
    }

    private static List<Object> entrypoints(JsonObject mod, String kind) {
        List<Object> created = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        if (all == null || !all.has(kind)) {
            return created;
        }
        for (JsonElement name : all.getAsJsonArray(kind)) {
            try {
                // Only a plain class name is read; unlike Fabric Loader, an object entry or a
                // Class::member form fails here.
                created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + name, e);
            }
        }
        return created;
    }

    /** Loads the mods and starts a server with its worlds. */
    public static MinecraftServer start() {
        loadMods();
        return new MinecraftServer();
    }

    /** Arguments: the names of the players who join, then the number of ticks to run. */
    public static void main(String[] args) {
        MinecraftServer server = start();
        List<class_3222> players = new ArrayList<>();
        for (int i = 0; i < args.length - 1; i++) {
            players.add(server.join(args[i]));
        }
        server.runTicks(args.length == 0 ? 0 : Integer.parseInt(args[args.length - 1]));
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        for (class_3222 player : players) {
            player.chat().forEach(line -> out.println(player.name() + " [chat] " + line));
            player.actionBar().forEach(line -> out.println(player.name() + " [action bar] " + line));
        }
    }
}
