/*
 * Keeps, for each loaded chunk, the set of packed block positions whose state matches
 * class_2246.field_23152, keyed by the chunk's packed coordinates. rescanChunk rebuilds a chunk's
 * set from scratch and replaces the old one, and it is called on chunk load, every tick for the
 * player's chunk and any targeted block's chunk, and every fourth tick for one chunk taken in turn
 * from a 5 by 5 queue around the player. Unloading a chunk drops its set, and forEachAnchor
 * streams every stored position.
 */
package me.elroto.customanchors.render;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.function.LongConsumer;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2818;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_638;

public final class Anchor2AnchorTracker {
    /**
     * Sets are replaced, not merged, so blocks removed since the last scan disappear on the next
     * rescan.
     */
    private final Long2ObjectOpenHashMap<LongOpenHashSet> byChunk = new Long2ObjectOpenHashMap<>();

    /**
     * The MIN_VALUE sentinels force a queue build on the first tick.
     */
    private int lastPlayerCx = Integer.MIN_VALUE;
    private int lastPlayerCz = Integer.MIN_VALUE;
    /**
     * Empty until the first tick that has a player, and the rotation step returns early while it
     * is empty.
     */
    private long[] scanQueue = new long[0];
    private int scanIndex = 0;

    public void onChunkLoad(class_638 world, class_2818 chunk) {
        // Initial scan
        rescanChunk(world, chunk);
    }

    public void onChunkUnload(class_2818 chunk) {
        byChunk.remove(chunk.method_12004().method_8324());
    }

    public void tickScanNearPlayer(class_638 world, long tick) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        // The arithmetic shift floors correctly for negatives, so block x = -1 falls in chunk -1
        // rather than 0.
        int cx = client.field_1724.method_31477() >> 4;
        int cz = client.field_1724.method_31479() >> 4;

        // Rebuild the scan priority list when the player crosses chunk boundaries.
        if (cx != lastPlayerCx || cz != lastPlayerCz) {
            lastPlayerCx = cx;
            lastPlayerCz = cz;
            buildScanQueue(cx, cz);
            scanIndex = 0;
        }

        // Always keep the player's current chunk up-to-date.
        class_2818 center = world.method_8497(cx, cz);
        if (center != null) {
            rescanChunk(world, center);
        }

        // When the player targets a block (e.g. breaking), keep its chunk fresh quickly.
        class_239 hit = client.field_1765;
        if (hit != null && hit.method_17783() == class_239.class_240.field_1332 && hit instanceof class_3965 blockHit) {
            class_2338 hitPos = blockHit.method_17777();
            int hx = hitPos.method_10263() >> 4;
            int hz = hitPos.method_10260() >> 4;
            if (hx != cx || hz != cz) {
                class_2818 targetChunk = world.method_8497(hx, hz);
                if (targetChunk != null) {
                    rescanChunk(world, targetChunk);
                }
            }
        }

        if (scanQueue.length == 0) return;

        // Every fourth tick, fully re-scan one loaded chunk from the queue (incremental refresh).
        if ((tick & 3L) != 0L) return;

        // At most one chunk is rescanned per qualifying tick; the tries bound stops the loop after
        // a single pass if every queued chunk is unloaded or is the player's own, and scanIndex
        // wraps to keep the round-robin going.
        for (int tries = 0; tries < scanQueue.length; tries++) {
            long key = scanQueue[scanIndex++];
            if (scanIndex >= scanQueue.length) scanIndex = 0;

            int scx = class_1923.method_8325(key);
            int scz = class_1923.method_8332(key);
            if (scx == cx && scz == cz) continue; // handled above

            class_2818 chunk = world.method_8497(scx, scz);
            if (chunk == null) continue;

            rescanChunk(world, chunk);
            return;
        }
    }

    public void forEachAnchor(LongConsumer consumer) {
        for (LongOpenHashSet set : byChunk.values()) {
            LongIterator it = set.iterator();
            while (it.hasNext()) {
                consumer.accept(it.nextLong());
            }
        }
    }

    /**
     * With r = 2 the queue holds 25 keys: the player's chunk at index 0, then the other 24 in
     * order, with dz in the outer loop.
     */
    private void buildScanQueue(int cx, int cz) {
        final int r = 2;
        int size = (r * 2 + 1) * (r * 2 + 1);
        long[] out = new long[size];
        int i = 0;

        // Player's chunk first.
        out[i++] = class_1923.method_8331(cx, cz);

        // Then the rest of the neighborhood, row by row.
        for (int dz = -r; dz <= r; dz++) {
            for (int dx = -r; dx <= r; dx++) {
                if (dx == 0 && dz == 0) continue;
                out[i++] = class_1923.method_8331(cx + dx, cz + dz);
            }
        }

        scanQueue = out;
    }

    /**
     * Scans all 16 * 16 columns across the world's full height, so the cost is 256 state reads per
     * Y level.
     */
    private void rescanChunk(class_638 world, class_2818 chunk) {
        LongOpenHashSet set = new LongOpenHashSet();
        class_2338.class_2339 pos = new class_2338.class_2339();

        final int bottomY = world.method_31607();
        // topY is exclusive; the loop stops one below bottomY plus the height.
        final int topY = bottomY + world.method_31605();

        final int startX = chunk.method_12004().method_8326();
        final int startZ = chunk.method_12004().method_8328();

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int wx = startX + x;
                int wz = startZ + z;

                for (int y = bottomY; y < topY; y++) {
                    pos.method_10103(wx, y, wz);
                    if (chunk.method_8320(pos).method_27852(class_2246.field_23152)) {
                        set.add(pos.method_10063());
                    }
                }
            }
        }

        // put overwrites any earlier set for this chunk, including one still present from before
        // an unload and reload.
        byChunk.put(chunk.method_12004().method_8324(), set);
    }
}
