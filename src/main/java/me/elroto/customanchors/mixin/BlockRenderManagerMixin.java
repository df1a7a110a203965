/*
 * Applies the same anchor model wrapping to class_776.method_3349 as BlockModelShaperMixin does
 * for class_773. At RETURN it keeps the vanilla result unless the state is the anchor block and
 * hiding, side-by-side replacement or per-vertex processing is on, in which case an
 * Anchor2AlphaBakedModel wraps it.
 */
package me.elroto.customanchors.mixin;

import me.elroto.customanchors.Anchor2Visibility;
import me.elroto.customanchors.render.Anchor2AlphaBakedModel;

import net.minecraft.class_1087;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_776;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_776.class)
public abstract class BlockRenderManagerMixin {

    @Unique
    private static boolean anchor2$shouldWrapAnchorModel() {
        // Same three-way test as in BlockModelShaperMixin; the two copies must be changed together
        // or the two lookups will disagree.
        return Anchor2Visibility.shouldHideAnchorModel()
                || Anchor2Visibility.shouldRenderReplacementAlongsideAnchor()
                || Anchor2Visibility.needsAnchorPerVertexProcessing();
    }

    @Inject(method = "method_3349", at = @At("RETURN"), cancellable = true)
    private void anchor2$wrapModel(class_2680 state, CallbackInfoReturnable<class_1087> cir) {
        if (state == null || !state.method_27852(class_2246.field_23152)) return;
        if (!anchor2$shouldWrapAnchorModel()) return;

        // Wrap the anchor model once; an already wrapped model is left alone.
        var model = cir.getReturnValue();
        if (model == null) return;
        // Guards against wrapping twice if the model returned here is already an
        // Anchor2AlphaBakedModel, for example one wrapped by another hook.
        if (model instanceof Anchor2AlphaBakedModel) return;
        cir.setReturnValue(new Anchor2AlphaBakedModel(model));
    }
}
