// Stand-in for VulkanMod's RenderRegion (copy of the world a section build reads): block states, fluids and block entities copied from a box of the world.
package net.vulkanmod.render.chunk.build;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1920;
import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3610;

public class RenderRegion implements class_1920 {
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_3610> fluids = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    /** Copies every position from min to max (inclusive) of the world; outside it reads air. */
    public RenderRegion(class_1922 world, class_2338 min, class_2338 max) {
        for (int y = min.method_10264(); y <= max.method_10264(); y++) {
            for (int z = min.method_10260(); z <= max.method_10260(); z++) {
                for (int x = min.method_10263(); x <= max.method_10263(); x++) {
                    class_2338 pos = new class_2338(x, y, z);
                    states.put(pos, world.method_8320(pos));
                    fluids.put(pos, world.method_8316(pos));
                    class_2586 be = world.method_8321(pos);
                    if (be != null) blockEntities.put(pos, be);
                }
            }
        }
    }

    private static class_2338 key(class_2338 pos) {
        return new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = states.get(key(pos));
        return state != null ? state : class_2246.AIR.method_9564();
    }

    @Override
    public class_3610 method_8316(class_2338 pos) {
        class_3610 fluid = fluids.get(key(pos));
        return fluid != null ? fluid : class_2246.AIR.method_9564().method_26227();
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(key(pos));
    }
}
