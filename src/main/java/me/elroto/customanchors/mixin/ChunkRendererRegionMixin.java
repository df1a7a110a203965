package me.elroto.customanchors.mixin;

import me.elroto.customanchors.Anchor2Visibility;
import me.elroto.customanchors.render.Anchor2PreviewGateways;
import me.elroto.customanchors.render.Anchor2RenderHooks;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3610;
import net.minecraft.class_853;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Maps block states, fluid states and block entities seen by chunk meshing
 * through the anchor visual replacement.
 */
@Mixin(class_853.class)
public abstract class ChunkRendererRegionMixin {

    /**
     * Every block state the mesher reads goes through the visual mapping, so an anchor can show up
     * as its replacement.
     */
    @Inject(method = "method_8320", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapBlockState(class_2338 pos, CallbackInfoReturnable<class_2680> cir) {
        cir.setReturnValue(Anchor2Visibility.mapAnchorStateForVisuals(cir.getReturnValue()));
    }

    // Ensure chunk mesh builders see fluids that match the mapped block state.
    @Inject(method = "method_8316", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapFluidState(class_2338 pos, CallbackInfoReturnable<class_3610> cir) {
        // Reads the state through the mapped getter, so the fluid follows the replacement rather
        // than the real block.
        class_2680 rendered = ((class_853) (Object) this).method_8320(pos);
        if (rendered == null) return;

        // Water and lava blocks supply their own fluid state.
        if (rendered.method_27852(class_2246.field_10382) || rendered.method_27852(class_2246.field_10164)) {
            // For any other mapped block the original fluid result is kept.
            cir.setReturnValue(rendered.method_26227());
        }
    }

    // Supply a fake gateway block entity where the mapped state is an end gateway without one.
    @Inject(method = "method_8321", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapBlockEntity(class_2338 pos, CallbackInfoReturnable<class_2586> cir) {
        // A real block entity is always kept; a fake one only fills an empty slot.
        if (cir.getReturnValue() != null) return;
        if (!Anchor2Visibility.isReplacementGatewayEnabled()) return;

        class_2680 rendered = ((class_853) (Object) this).method_8320(pos);
        // A fake gateway entity is only supplied where the mapped state is an end gateway.
        if (rendered == null || !rendered.method_27852(class_2246.field_10613)) return;

        // Reuses a preview entity for this position where one exists and passes the current tick
        // to it.
        class_2586 fake = Anchor2PreviewGateways.getOrCreate(pos, Anchor2RenderHooks.currentTick());
        cir.setReturnValue(fake);
    }
}
