// Stand-in for Sodium's BlockOcclusionCache (side culling during chunk builds): a side is drawn unless the neighbour is an opaque full cube, as vanilla decides.
package net.caffeinemc.mods.sodium.client.render.chunk.compile.pipeline;

import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

public class BlockOcclusionCache {
    public BlockOcclusionCache() {
    }

    /** Whether the side of selfState at pos facing the given direction is drawn. */
    public boolean shouldDrawSide(class_2680 selfState, class_1922 view, class_2338 pos, class_2350 facing) {
        class_2680 neighbor = view.method_8320(pos.method_10093(facing));
        return !neighbor.method_26216();
    }
}
