// Stand-in for VulkanMod's AbstractBlockRenderContext (per-block render context of its Fabric renderer): face visibility against the render region.
package net.vulkanmod.render.chunk.build.frapi.render;

import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

public class AbstractBlockRenderContext {
    protected class_2680 blockState;
    protected class_2338 blockPos;
    protected class_1920 renderRegion;

    public AbstractBlockRenderContext() {
    }

    /** Points the context at one block. */
    public void prepare(class_1920 renderRegion, class_2680 blockState, class_2338 blockPos) {
        this.renderRegion = renderRegion;
        this.blockState = blockState;
        this.blockPos = blockPos;
    }

    /** Whether a face is drawn: asks faceNotOccluded with the neighbour it touches. A null face is always drawn. */
    public boolean shouldRenderFace(class_2350 face) {
        if (face == null) return true;
        return faceNotOccluded(renderRegion.method_8320(blockPos.method_10093(face)), face);
    }

    /** A face is not occluded unless the neighbour state is an opaque full cube. */
    public boolean faceNotOccluded(class_2680 neighbor, class_2350 face) {
        return !neighbor.method_26216();
    }
}
