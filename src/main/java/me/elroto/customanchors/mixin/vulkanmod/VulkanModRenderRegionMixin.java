package me.elroto.customanchors.mixin.vulkanmod;

import me.elroto.customanchors.Anchor2Visibility;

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
     * Shadowed so the fluid and block entity hooks read through the mapped block state accessor.
     */
    @Shadow
    public abstract net.minecraft.class_2680 method_8320(net.minecraft.class_2338 pos);

    @Inject(method = "method_8320", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapBlockState(net.minecraft.class_2338 pos, CallbackInfoReturnable<net.minecraft.class_2680> cir) {
        // Every state read from the region goes through the visual mapping.
        cir.setReturnValue(Anchor2Visibility.mapAnchorStateForVisuals(cir.getReturnValue()));
    }

    @Inject(method = "method_8316", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapFluidState(net.minecraft.class_2338 pos, CallbackInfoReturnable<net.minecraft.class_3610> cir) {
        // Uses the mapped state, so the fluid agrees with the block that is drawn.
        net.minecraft.class_2680 rendered = this.method_8320(pos);
        if (rendered == null
                || (!rendered.method_27852(net.minecraft.class_2246.field_10382)
                        && !rendered.method_27852(net.minecraft.class_2246.field_10164))) {
            return;
        }
        cir.setReturnValue(rendered.method_26227());
    }

    @Inject(method = "method_8321", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapBlockEntity(net.minecraft.class_2338 pos, CallbackInfoReturnable<net.minecraft.class_2586> cir) {
        // Keeps a real block entity and adds a preview only where none exists and the gateway
        // replacement is on.
        if (cir.getReturnValue() != null) return;
        if (!Anchor2Visibility.isReplacementGatewayEnabled()) return;

        net.minecraft.class_2680 rendered = this.method_8320(pos);
        if (rendered != null && rendered.method_27852(net.minecraft.class_2246.field_10613)) {
            cir.setReturnValue(me.elroto.customanchors.render.Anchor2PreviewGateways.getOrCreate(pos, me.elroto.customanchors.render.Anchor2RenderHooks.currentTick()));
        }
    }
}
