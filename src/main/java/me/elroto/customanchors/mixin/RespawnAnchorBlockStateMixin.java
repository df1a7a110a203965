/*
 * Makes five block-state occlusion queries (method_26216, method_26206, method_26212,
 * method_26225, method_51367) return false for the anchor block whenever Anchor2Visibility
 * disables anchor occlusion. Each hook runs at HEAD and shares anchor2$shouldDisableOcclusion, so
 * every other block, and the anchor with the setting off, gets the vanilla answer.
 */
package me.elroto.customanchors.mixin;

import me.elroto.customanchors.Anchor2Visibility;

import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Override block state occlusion flags for the Respawn Anchor when anchor occlusion
 * is configured to be disabled.
 */
@Mixin(class_4970.class_4971.class)
public abstract class RespawnAnchorBlockStateMixin {

    @Unique
    private boolean anchor2$shouldDisableOcclusion() {
        // The block test runs before the config lookup, so states of other blocks never query
        // Anchor2Visibility.
        class_2680 self = (class_2680) (Object) this;
        if (!self.method_27852(class_2246.field_23152)) return false;
        return Anchor2Visibility.shouldDisableAnchorOcclusion();
    }

    @Inject(method = "method_26216", at = @At("HEAD"), cancellable = true)
    private void anchor2$isOpaqueFullCube(CallbackInfoReturnable<Boolean> cir) {
        // Only false is ever forced; no hook here makes a block report more occlusion than vanilla
        // does.
        if (anchor2$shouldDisableOcclusion()) cir.setReturnValue(false);
    }

    @Inject(method = "method_26206", at = @At("HEAD"), cancellable = true)
    private void anchor2$isSideSolidFullSquare(class_1922 world, class_2338 pos, class_2350 direction, CallbackInfoReturnable<Boolean> cir) {
        // World, position and side are ignored, so every side of the anchor reports as not solid.
        if (anchor2$shouldDisableOcclusion()) cir.setReturnValue(false);
    }

    @Inject(method = "method_26212", at = @At("HEAD"), cancellable = true)
    private void anchor2$isSolidBlock(class_1922 world, class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        if (anchor2$shouldDisableOcclusion()) cir.setReturnValue(false);
    }

    @Inject(method = "method_26225", at = @At("HEAD"), cancellable = true)
    private void anchor2$isOpaque(CallbackInfoReturnable<Boolean> cir) {
        if (anchor2$shouldDisableOcclusion()) cir.setReturnValue(false);
    }

    @Inject(method = "method_51367", at = @At("HEAD"), cancellable = true)
    private void anchor2$isSolid(CallbackInfoReturnable<Boolean> cir) {
        if (anchor2$shouldDisableOcclusion()) cir.setReturnValue(false);
    }
}
