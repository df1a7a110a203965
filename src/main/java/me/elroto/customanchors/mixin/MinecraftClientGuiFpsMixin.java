/*
 * Lets Anchor2GuiFpsController replace the frame-rate limit from class_9919.method_61937,
 * computing it from the shadowed class_310 field.
 */
package me.elroto.customanchors.mixin;

import me.elroto.customanchors.config.Anchor2GuiFpsController;

import net.minecraft.class_310;
import net.minecraft.class_9919;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_9919.class)
public abstract class MinecraftClientGuiFpsMixin {

    @Shadow @Final private class_310 field_52731;

    @Inject(method = "method_61937", at = @At("HEAD"), cancellable = true)
    private void anchor2$overrideGuiFramerateLimit(CallbackInfoReturnable<Integer> cir) {
        int v = Anchor2GuiFpsController.computeGuiFramerateLimit(this.field_52731);
        // Only a positive value replaces the result; zero or a negative value lets the original
        // method compute the limit.
        if (v > 0) cir.setReturnValue(v);
    }
}
