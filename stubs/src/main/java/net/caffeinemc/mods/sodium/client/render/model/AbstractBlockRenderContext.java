// Stand-in for Sodium's AbstractBlockRenderContext (per-block render context): knows the block being meshed and culls its faces against the level.
package net.caffeinemc.mods.sodium.client.render.model;

import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

public class AbstractBlockRenderContext {
    protected class_1920 level;
    protected class_2680 state;
    protected class_2338 pos;

    public AbstractBlockRenderContext() {
    }

    /** Points the context at one block. */
    public void prepare(class_1920 level, class_2680 state, class_2338 pos) {
        this.level = level;
        this.state = state;
        this.pos = pos;
    }

    /** True when the face is hidden: the neighbour it touches is an opaque full cube. A null face is never culled. */
    public boolean isFaceCulled(class_2350 face) {
        if (face == null) return false;
        class_2680 neighbor = level.method_8320(pos.method_10093(face));
        return neighbor.method_26216();
    }
}
