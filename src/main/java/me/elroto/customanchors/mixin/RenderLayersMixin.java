/*
 * Short-circuits class_4696.method_23679 at HEAD for the anchor block, returning
 * class_11515.field_60926 when Anchor2Visibility reports variable transparency.
 */
package me.elroto.customanchors.mixin;

import me.elroto.customanchors.Anchor2Visibility;

import net.minecraft.class_11515;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_4696;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Ensure the respawn anchor uses transparent rendering (so dynamic alpha can affect visibility)
 * when variable transparency is enabled.
 */
@Mixin(class_4696.class)
public abstract class RenderLayersMixin {

    @Inject(method = "method_23679", at = @At("HEAD"), cancellable = true)
    private static void anchor2$getBlockLayer(class_2680 state, CallbackInfoReturnable<class_11515> cir) {
        // A null state, any other block, or the anchor with variable transparency off falls
        // through to the vanilla layer lookup.
        if (state == null || !state.method_27852(class_2246.field_23152)) return;

        if (Anchor2Visibility.hasAnchorVariableTransparency()) {
            cir.setReturnValue(class_11515.field_60926);
        }
    }
}
