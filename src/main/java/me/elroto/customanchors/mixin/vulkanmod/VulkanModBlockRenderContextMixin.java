/*
 * Forces face drawing in VulkanMod's block render context while forced anchor face visibility is
 * on. shouldRenderFace is answered from the shadowed block state, position and render region,
 * checking the rendered block first and then its neighbour. faceNotOccluded checks the rendered
 * block and then the state passed to it. Both hooks return true to draw; otherwise VulkanMod's own
 * result stands.
 */
package me.elroto.customanchors.mixin.vulkanmod;

import me.elroto.customanchors.Anchor2Visibility;

import net.minecraft.class_1920;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(
        targets = "net/vulkanmod/render/chunk/build/frapi/render/AbstractBlockRenderContext",
        remap = false
)
public abstract class VulkanModBlockRenderContextMixin {
    /**
     * These shadowed fields describe the block currently being rendered and may be null, which the
     * checks below allow for.
     */
    @Shadow
    protected class_2680 blockState;

    @Shadow
    protected class_2338 blockPos;

    @Shadow
    protected class_1920 renderRegion;

    @Inject(
            method = "shouldRenderFace",
            at = @At("HEAD"),
            cancellable = true,
            require = 0,
            remap = false
    )
    private void anchor2$shouldRenderFace(class_2350 face, CallbackInfoReturnable<Boolean> cir) {
        if (!Anchor2Visibility.shouldForceAnchorFaceVisibility()) {
            return;
        }

        // When the rendered block matches, every one of its faces is drawn and no neighbour is
        // read.
        if (this.blockState != null && this.blockState.method_27852(class_2246.field_23152)) {
            cir.setReturnValue(true);
            return;
        }

        class_1920 region = this.renderRegion;
        class_2338 pos = this.blockPos;
        if (region == null || pos == null || face == null) {
            return;
        }

        // The neighbour at pos.method_10093(face) is read from the render region, and a match
        // keeps this face drawn.
        class_2680 other = region.method_8320(pos.method_10093(face));
        if (other != null && other.method_27852(class_2246.field_23152)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(
            method = "faceNotOccluded",
            at = @At("HEAD"),
            cancellable = true,
            require = 0,
            remap = false
    )
    private void anchor2$faceNotOccluded(class_2680 state, class_2350 face, CallbackInfoReturnable<Boolean> cir) {
        if (!Anchor2Visibility.shouldForceAnchorFaceVisibility()) {
            return;
        }

        // The rendered block is checked first, so when it matches, its faces are kept whatever the
        // other state is.
        if (this.blockState != null && this.blockState.method_27852(class_2246.field_23152)) {
            cir.setReturnValue(true);
            return;
        }

        // Unlike shouldRenderFace, this hook does no lookup: the other state is the one VulkanMod
        // passes in, so it needs no region or position.
        if (state != null && state.method_27852(class_2246.field_23152)) {
            cir.setReturnValue(true);
        }
    }
}
