// Stand-in for Fabric Loader (FabricLoader implementation): folders from fabric.gameDir, mods and entrypoints from fabric.mod.json files.
package net.fabricmc.loader.impl.standin;

import com.google.gson.JsonObject;
import net.fabricmc.loader.api.FabricLoader;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StandInFabricLoader implements FabricLoader {
    public static final FabricLoader INSTANCE = new StandInFabricLoader();

    /** What the stand-in host provides; other mods (sodium, vulkanmod) only when listed in fabric.standin.mods. */
    private static final List<String> HOST_MODS = List.of("minecraft", "java", "fabricloader", "fabric-api",
            "yacl", "yet_another_config_lib_v3", "modmenu");

    private StandInFabricLoader() {
    }

    @Override
    public Path getGameDir() {
        return Path.of(System.getProperty("fabric.gameDir", "run"));
    }

    @Override
    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    @Override
    public boolean isModLoaded(String id) {
        Set<String> ids = new HashSet<>(HOST_MODS);
        for (JsonObject mod : StandInMods.all()) {
            ids.add(StandInMods.id(mod));
        }
        for (String extra : System.getProperty("fabric.standin.mods", "").split(",")) {
            ids.add(extra.trim());
        }
        return ids.contains(id);
    }

    /**
     * Each call builds new objects with the no-argument constructor and wraps failures in
     * IllegalStateException; Fabric Loader keeps one instance per entrypoint class, also accepts
     * field and method references, and throws EntrypointException.
     */
    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : StandInMods.all()) {
            for (String className : StandInMods.entrypoints(mod, key)) {
                try {
                    Class<?> cls = Class.forName(className, true, ClassLoader.getSystemClassLoader());
                    out.add(type.cast(cls.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException | ClassCastException e) {
                    throw new IllegalStateException("Entrypoint '" + key + "' of mod " + StandInMods.id(mod)
                            + ": cannot create " + className, e);
                }
            }
        }
        return out;
    }
}
