/*
 * Rewrites what VulkanMod's render region returns at the end of each lookup. Block states pass
 * through Anchor2Visibility.mapAnchorStateForVisuals. Fluid states are taken from the mapped block
 * when it is field_10382 or field_10164. While the replacement gateway is on, an empty
 * block-entity slot at a field_10613 block gets a preview gateway. Unlike the Sodium slice, only
 * the method_8320, method_8316 and method_8321 names are targeted.
 */
package me.elroto.customanchors.mixin.vulkanmod;

import me.elroto.customanchors.Anchor2Visibility;
import me.elroto.customanchors.render.Anchor2PreviewGateways;
import me.elroto.customanchors.render.Anchor2RenderHooks;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3610;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Maps the block states, fluid states and block entities read from
 * VulkanMod's render region, so chunk meshes built by VulkanMod show the
 * visual anchor replacement.
 */
@Pseudo
@Mixin(targets = "net/vulkanmod/render/chunk/build/RenderRegion", remap = false)
public abstract class VulkanModRenderRegionMixin {
    /**
     * Shadowed so that the fluid and block-entity hooks can call the region's own method_8320,
     * whose result the hook below has already mapped.
     */
    @Shadow
    public abstract class_2680 method_8320(class_2338 pos);

    @Inject(method = "method_8320", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapBlockState(class_2338 pos, CallbackInfoReturnable<class_2680> cir) {
        cir.setReturnValue(Anchor2Visibility.mapAnchorStateForVisuals(cir.getReturnValue()));
    }

    @Inject(method = "method_8316", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapFluidState(class_2338 pos, CallbackInfoReturnable<class_3610> cir) {
        // For any other block, or for null, the original fluid is kept; only the two listed blocks
        // replace it with the mapped state's method_26227 fluid.
        class_2680 rendered = this.method_8320(pos);
        if (rendered == null
                || (!rendered.method_27852(class_2246.field_10382)
                        && !rendered.method_27852(class_2246.field_10164))) {
            return;
        }
        cir.setReturnValue(rendered.method_26227());
    }

    @Inject(method = "method_8321", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapBlockEntity(class_2338 pos, CallbackInfoReturnable<class_2586> cir) {
        // A block entity the region already returns is never replaced.
        if (cir.getReturnValue() != null) return;
        if (!Anchor2Visibility.isReplacementGatewayEnabled()) return;

        class_2680 rendered = this.method_8320(pos);
        // Only a mapped field_10613 block gets a preview, built from the position and
        // Anchor2RenderHooks.currentTick().
        if (rendered != null && rendered.method_27852(class_2246.field_10613)) {
            cir.setReturnValue(Anchor2PreviewGateways.getOrCreate(pos, Anchor2RenderHooks.currentTick()));
        }
    }
}
