// Stand-in for Fabric Loader's mod discovery (mixin bootstrap and entrypoint metadata): reads every fabric.mod.json on the class path.
package net.fabricmc.loader.impl.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public final class StandInMods {
    private static List<JsonObject> mods;

    private StandInMods() {
    }

    /** The parsed fabric.mod.json of every mod on the system class path, in class path order. */
    public static synchronized List<JsonObject> all() {
        if (mods == null) {
            List<JsonObject> found = new ArrayList<>();
            try {
                // Searches only the class path; Fabric Loader also reads the mods folder.
                Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        found.add(JsonParser.parseReader(in).getAsJsonObject());
                    } catch (RuntimeException e) {
                        throw new IllegalStateException("Unreadable fabric.mod.json at " + url, e);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            mods = Collections.unmodifiableList(found);
        }
        return mods;
    }

    public static String id(JsonObject mod) {
        return mod.get("id").getAsString();
    }

    /** Mixin config names: "mixins" entries are strings or objects with a "config" member. */
    public static List<String> mixinConfigs(JsonObject mod) {
        // Object entries' "environment" is ignored, so configs for either side are listed; Fabric
        // Loader skips configs for the other side.
        return names(mod.get("mixins"), "config");
    }

    /** Class names of one entrypoint key: entries are strings or objects with a "value" member. */
    public static List<String> entrypoints(JsonObject mod, String key) {
        JsonElement section = mod.get("entrypoints");
        return section == null ? List.of() : names(section.getAsJsonObject().get(key), "value");
    }

    private static List<String> names(JsonElement array, String member) {
        List<String> out = new ArrayList<>();
        if (array == null) {
            return out;
        }
        for (JsonElement e : array.getAsJsonArray()) {
            out.add(e.isJsonObject() ? e.getAsJsonObject().get(member).getAsString() : e.getAsString());
        }
        return out;
    }
}
