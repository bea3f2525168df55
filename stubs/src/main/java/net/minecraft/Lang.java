// Stand-in of Minecraft for running this mod: names read from assets/<namespace>/lang/en_us.json.
package net.minecraft;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Lang {
    private static final Map<String, JsonObject> FILES = new HashMap<>();

    private Lang() {
    }

    /** The name under a key such as entity.namespace.path, or the key itself when none is given. */
    static synchronized String get(String key) {
        // Searches only the second key segment's file; Minecraft merges all files.
        String namespace = key.split("\\.")[1];
        JsonObject file = FILES.computeIfAbsent(namespace, Lang::load);
        return file.has(key) ? file.get(key).getAsString() : key;
    }

    private static JsonObject load(String namespace) {
        try (InputStream in = Lang.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
