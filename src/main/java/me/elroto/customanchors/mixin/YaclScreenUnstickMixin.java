package me.elroto.customanchors.mixin;

import dev.isxander.yacl3.gui.YACLScreen;

import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Clears the dragging state and the focused element at the start of every
 * init() pass of YACL's screen, so the screen does not reopen stuck.
 */
@Mixin(value = YACLScreen.class, remap = false)
public abstract class YaclScreenUnstickMixin {

    /**
     * Runs at HEAD so the reset happens before the screen rebuilds its widgets.
     */
    @Inject(method = "method_25426", at = @At("HEAD"))
    private void anchor2$initUnstick(CallbackInfo ci) {
        class_437 self = (class_437) (Object) this;
        try {
            // Each reset sits in its own try so a failure in the first still lets the focus clear
            // run.
            self.method_25398(false);
        } catch (Throwable ignored) {
        }
        try {
            self.method_25395(null);
        } catch (Throwable ignored) {
        }
    }
}
