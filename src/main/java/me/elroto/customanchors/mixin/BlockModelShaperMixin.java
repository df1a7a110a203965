/*
 * Swaps the baked model that class_773.method_3335 returns for the anchor block with an
 * Anchor2AlphaBakedModel wrapper whenever one of three Anchor2Visibility switches asks for it. The
 * hook runs at RETURN, so the vanilla lookup always happens first and only its result is replaced;
 * other blocks and a null state pass through untouched.
 */
package me.elroto.customanchors.mixin;

import me.elroto.customanchors.Anchor2Visibility;
import me.elroto.customanchors.render.Anchor2AlphaBakedModel;

import net.minecraft.class_1087;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_773;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_773.class)
public abstract class BlockModelShaperMixin {

    @Unique
    private static boolean anchor2$shouldWrapAnchorModel() {
        // Any one of these is enough to wrap: hiding the anchor model, drawing a replacement next
        // to it, or per-vertex processing of the anchor.
        return Anchor2Visibility.shouldHideAnchorModel()
                || Anchor2Visibility.shouldRenderReplacementAlongsideAnchor()
                || Anchor2Visibility.needsAnchorPerVertexProcessing();
    }

    @Inject(method = "method_3335", at = @At("RETURN"), cancellable = true)
    private void anchor2$wrapModel(class_2680 state, CallbackInfoReturnable<class_1087> cir) {
        if (state == null || !state.method_27852(class_2246.field_23152)) return;
        if (!anchor2$shouldWrapAnchorModel()) return;

        // Wrap the anchor model once; an already wrapped model is left alone.
        var model = cir.getReturnValue();
        // A null lookup result is passed on as is, so the wrapper is never built around a missing
        // model.
        if (model == null) return;
        if (model instanceof Anchor2AlphaBakedModel) return;
        cir.setReturnValue(new Anchor2AlphaBakedModel(model));
    }
}
