/*
 * Forces the side-culling check class_2248.method_9607 to report a face as drawn whenever the
 * block or its neighbor is the anchor block and anchor face visibility is forced. It runs at HEAD,
 * so the vanilla logic is skipped only when true is set; require = 0 lets the game load even if
 * the target is not found.
 */
package me.elroto.customanchors.mixin;

import me.elroto.customanchors.Anchor2Visibility;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2248.class)
public abstract class BlockNoCullForAnchorMixin {

    /**
     * Target method: class_2248.method_9607(...).
     */
    @Inject(
            method = "method_9607",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void anchor2$shouldDrawSide(class_2680 state, class_2680 neighborState, class_2350 direction, CallbackInfoReturnable<Boolean> cir) {
        if (!Anchor2Visibility.shouldForceAnchorFaceVisibility()) return;

        // If either side is the anchor, treat as visible so neighbors don't get culled against it.
        if ((state != null && state.method_27852(class_2246.field_23152)) ||
                (neighborState != null && neighborState.method_27852(class_2246.field_23152))) {
            // Only true is ever forced here; when neither side is the anchor, the original method
            // decides.
            cir.setReturnValue(true);
        }
    }
}
