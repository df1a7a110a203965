// Stand-in for Sodium's LevelSlice (copy of the world a chunk build reads): block states, fluids and block entities copied from a box of the world.
package net.caffeinemc.mods.sodium.client.world;

import net.minecraft.class_1920;
import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3610;

public class LevelSlice implements class_1920 {
    private final int minX, minY, minZ, sizeX, sizeY, sizeZ;
    private final class_2680[] states;
    private final class_3610[] fluids;
    private final class_2586[] blockEntities;

    /** Copies every position from min to max (inclusive) of the world. */
    public LevelSlice(class_1922 world, class_2338 min, class_2338 max) {
        // The box is copied here from the world. Sodium's LevelSlice is instead constructed from
        // the level alone and filled later by copyData from a chunk render context.
        minX = min.method_10263();
        minY = min.method_10264();
        minZ = min.method_10260();
        sizeX = max.method_10263() - minX + 1;
        sizeY = max.method_10264() - minY + 1;
        sizeZ = max.method_10260() - minZ + 1;
        int n = sizeX * sizeY * sizeZ;
        states = new class_2680[n];
        fluids = new class_3610[n];
        blockEntities = new class_2586[n];
        for (int y = 0; y < sizeY; y++) {
            for (int z = 0; z < sizeZ; z++) {
                for (int x = 0; x < sizeX; x++) {
                    class_2338 pos = new class_2338(minX + x, minY + y, minZ + z);
                    int i = index(minX + x, minY + y, minZ + z);
                    states[i] = world.method_8320(pos);
                    fluids[i] = world.method_8316(pos);
                    blockEntities[i] = world.method_8321(pos);
                }
            }
        }
    }

    private int index(int x, int y, int z) {
        int dx = x - minX, dy = y - minY, dz = z - minZ;
        if (dx < 0 || dy < 0 || dz < 0 || dx >= sizeX || dy >= sizeY || dz >= sizeZ) return -1;
        return (dy * sizeZ + dz) * sizeX + dx;
    }

    /** Air outside the copied box. */
    public class_2680 getBlockState(int x, int y, int z) {
        int i = index(x, y, z);
        return i < 0 ? class_2246.AIR.method_9564() : states[i];
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return getBlockState(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    @Override
    public class_3610 method_8316(class_2338 pos) {
        int i = index(pos.method_10263(), pos.method_10264(), pos.method_10260());
        return i < 0 ? class_2246.AIR.method_9564().method_26227() : fluids[i];
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        int i = index(pos.method_10263(), pos.method_10264(), pos.method_10260());
        return i < 0 ? null : blockEntities[i];
    }
}
