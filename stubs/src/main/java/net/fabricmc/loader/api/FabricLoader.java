// Stand-in for Fabric Loader (FabricLoader): game and config folders, loaded mods and entrypoints.
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.standin.StandInFabricLoader;

import java.nio.file.Path;
import java.util.List;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return StandInFabricLoader.INSTANCE;
    }

    /** The game folder: system property {@code fabric.gameDir}, default {@code run}. */
    Path getGameDir();

    /** {@code <game dir>/config}. */
    Path getConfigDir();

    boolean isModLoaded(String id);

    /** A new instance of every class the mods name under {@code key} in their fabric.mod.json, in class path order. */
    <T> List<T> getEntrypoints(String key, Class<T> type);
}
