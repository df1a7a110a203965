// Stand-in for Minecraft's class_638 (ClientWorld): a flat, empty client world of loaded chunks (y -64..319) and other players.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;

public class class_638 extends class_1937 {
    /** Loaded chunks by class_1923.method_8331(x, z). */
    public final Map<Long, class_2818> chunks = new LinkedHashMap<>();
    /** Other players in the world. */
    public final List<class_745> players = new ArrayList<>();

    public class_638() {
        super(-64, 384);
    }

    /** getChunk(chunkX, chunkZ), or null when that chunk is not loaded. */
    public class_2818 method_8497(int chunkX, int chunkZ) {
        // An unloaded chunk gives null here, unlike Minecraft's client world, which hands back an
        // empty chunk.
        return chunks.get(class_1923.method_8331(chunkX, chunkZ));
    }

    private class_2818 chunkAt(class_2338 pos) {
        return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2818 chunk = chunkAt(pos);
        return chunk == null ? class_2246.AIR.method_9564() : chunk.method_8320(pos);
    }

    @Override
    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        class_2818 chunk = chunkAt(pos);
        return chunk == null ? null : chunk.method_8321(pos);
    }

    /**
     * setBlockState: false when the chunk is not loaded, the height is outside the world or
     * nothing changed; otherwise stores it and has the sections around the block rebuilt.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        class_2818 chunk = chunkAt(pos);
        if (chunk == null) return false;
        class_2680 old = chunk.setBlockState(pos, state);
        if (old == null || old == state) return false;
        int x = pos.method_10263();
        int y = pos.method_10264();
        int z = pos.method_10260();
        // Neighbours count too: their faces against this block may appear or disappear.
        class_310 client = class_310.method_1551();
        if (client != null) client.field_1769.method_18146(x - 1, y - 1, z - 1, x + 1, y + 1, z + 1);
        return true;
    }

    /**
     * Loads every missing chunk within {@code radius} of (cx0, cz0), firing CHUNK_LOAD for each.
     * New chunks are empty, so there is nothing to rebuild yet.
     */
    public void loadStandInChunks(int cx0, int cz0, int radius) {
        for (int cx = cx0 - radius; cx <= cx0 + radius; cx++) {
            for (int cz = cz0 - radius; cz <= cz0 + radius; cz++) {
                long key = class_1923.method_8331(cx, cz);
                if (chunks.containsKey(key)) continue;
                class_2818 chunk = new class_2818(this, new class_1923(cx, cz));
                chunks.put(key, chunk);
                ClientChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, chunk);
            }
        }
    }

    /** Unloads one chunk if it is loaded, firing CHUNK_UNLOAD. */
    public void unloadStandInChunk(int cx, int cz) {
        class_2818 chunk = chunks.remove(class_1923.method_8331(cx, cz));
        if (chunk != null) ClientChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(this, chunk);
    }

}
