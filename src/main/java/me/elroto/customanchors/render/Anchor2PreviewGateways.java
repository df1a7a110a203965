/*
 * Keeps a client-side cache of preview `class_2643` objects keyed by packed block position.
 * `getOrCreate` builds them on demand, and `tick` evicts any left untouched for more than 200
 * ticks. Both methods compare the client's current world with `WORLD` and empty all three
 * collections when it differs, so entries never carry over between worlds. Callers should pass
 * ticks from one shared clock.
 */
package me.elroto.customanchors.render;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2643;
import net.minecraft.class_310;

public final class Anchor2PreviewGateways {
    /**
     * Values here always match the `PREVIEWS` set; removal happens from both together.
     */
    private static final Long2ObjectOpenHashMap<class_2643> GATEWAYS = new Long2ObjectOpenHashMap<>();
    /**
     * Last tick each key was handed out, checked against the eviction cutoff.
     */
    private static final Long2LongOpenHashMap LAST_TOUCH = new Long2LongOpenHashMap();
    private static final ObjectOpenHashSet<class_2643> PREVIEWS = new ObjectOpenHashSet<>();
    private static class_1937 WORLD;

    private Anchor2PreviewGateways() {
    }

    public static void tick(long tick) {
        class_310 client = class_310.method_1551();
        class_1937 world = client.field_1687;
        if (world != WORLD) {
            WORLD = world;
            clear();
            // The first tick after a world switch only resets state and evicts nothing.
            return;
        }
        if (GATEWAYS.isEmpty()) return;
        // Drop preview gateways not touched in the last 200 ticks
        long cutoff = tick - 200;
        ObjectIterator<Long2LongMap.Entry> it = LAST_TOUCH.long2LongEntrySet().fastIterator();

        while (it.hasNext()) {
            var e = it.next();
            // Entries touched exactly at the cutoff survive: at tick 1000 the cutoff is 800, so a
            // touch at 800 stays and one at 799 goes.
            if (!(e.getLongValue() < cutoff)) continue;
            long key = e.getLongKey();
            class_2643 be = GATEWAYS.remove(key);
            if (be != null) PREVIEWS.remove(be);
            // Removing through the iterator keeps the running iteration valid.
            it.remove();
        }
    }

    public static class_2643 getOrCreate(class_2338 pos, long tick) {
        class_310 client = class_310.method_1551();
        class_1937 world = client.field_1687;
        if (world != WORLD) {
            WORLD = world;
            // Unlike `tick`, this goes on to create an entry for the new world.
            clear();
        }

        long key = pos.method_10063();
        class_2643 be = GATEWAYS.get(key);
        if (be != null) {
            LAST_TOUCH.put(key, tick);
            return be;
        }

        be = new class_2643(pos, class_2246.field_10613.method_9564());
        // With no world loaded, the object is still cached, just without a world set.
        if (world != null) {
            be.method_31662(world);
        }

        ((Anchor2GatewayExt) be).anchor2$setFake(true);

        GATEWAYS.put(key, be);
        LAST_TOUCH.put(key, tick);
        PREVIEWS.add(be);
        return be;
    }

    public static boolean isPreview(class_2643 be) {
        return (be != null) && PREVIEWS.contains(be);
    }

    private static void clear() {
        GATEWAYS.clear();
        LAST_TOUCH.clear();
        PREVIEWS.clear();
    }
}
