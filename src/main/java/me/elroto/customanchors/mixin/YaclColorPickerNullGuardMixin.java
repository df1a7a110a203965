package me.elroto.customanchors.mixin;

import dev.isxander.yacl3.api.utils.MutableDimension;
import dev.isxander.yacl3.gui.controllers.ColorPickerWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * YACL's ColorPickerWidget can have a null alpha gradient dimension while its layout is in flux,
 * which would make isHoveringAlphaSlider fail.
 *
 * This mixin hard-guards that specific entrypoint.
 */
@Mixin(value = ColorPickerWidget.class, remap = false)
public abstract class YaclColorPickerNullGuardMixin {

    /**
     * Shadowed so the guard can check it before the original method reads it.
     */
    @Shadow
    private MutableDimension alphaGradientDim;

    /**
     * Runs at HEAD so a null dimension never reaches the original hover test.
     */
    @Inject(method = "isHoveringAlphaSlider", at = @At("HEAD"), cancellable = true)
    private void customanchors$guardAlphaSlider(double mouseX, double mouseY, CallbackInfoReturnable<Boolean> cir) {
        // While the dimension is null, hovering the alpha slider always counts as false.
        if (alphaGradientDim == null) {
            cir.setReturnValue(false);
        }
    }
}
