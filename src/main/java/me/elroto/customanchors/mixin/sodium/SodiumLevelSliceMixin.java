/*
 * Rewrites what Sodium's level slice returns at the end of each lookup. Block states go through
 * Anchor2Visibility.mapAnchorStateForVisuals, fluid states are derived again from the mapped
 * block, and an empty block-entity slot can be filled with a preview gateway. Each lookup is
 * injected under both descriptor forms with require = 0, so a signature that does not match is
 * skipped without error. The fluid and block-entity hooks read the block state back through the
 * slice itself, so they rely on the block-state mapping.
 */
package me.elroto.customanchors.mixin.sodium;

import me.elroto.customanchors.Anchor2Visibility;
import me.elroto.customanchors.render.Anchor2PreviewGateways;
import me.elroto.customanchors.render.Anchor2RenderHooks;

import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3610;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Maps the block states, fluid states and block entities read from Sodium's
 * level slice, so chunk meshes built by Sodium show the visual anchor
 * replacement. Both the current and the older Sodium class names are listed;
 * whichever is present gets the mixin.
 */
@Pseudo
@Mixin(targets = {
        "net/caffeinemc/mods/sodium/client/world/LevelSlice",
        "me/jellysquid/mods/sodium/client/world/WorldSlice"
}, remap = false)
public abstract class SodiumLevelSliceMixin {
    // Mutable position reused by the coordinate lookups. It is set from x, y and z instead of
    // allocating a position per call, and each slice instance has its own.
    @Unique
    private final class_2338.class_2339 anchor2$pos = new class_2338.class_2339();

    // Every block-state hook goes through this one method, so each descriptor form is mapped the
    // same way.
    @Unique
    private static class_2680 anchor2$map(class_2680 state) {
        return Anchor2Visibility.mapAnchorStateForVisuals(state);
    }

    // Injected at RETURN so the slice's own lookup runs first and only its result is replaced.
    @Inject(method = "method_8320", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapBlockStateIntermediary(class_2338 pos, CallbackInfoReturnable<class_2680> cir) {
        cir.setReturnValue(anchor2$map(cir.getReturnValue()));
    }

    @Inject(method = "getBlockState(Lnet/minecraft/util/math/BlockPos;)Lnet/minecraft/block/BlockState;", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapBlockStateNamed(class_2338 pos, CallbackInfoReturnable<class_2680> cir) {
        cir.setReturnValue(anchor2$map(cir.getReturnValue()));
    }

    // Coordinate-based accessor, targeted once with intermediary and once with named descriptors.
    @Inject(method = "getBlockState(III)Lnet/minecraft/class_2680;", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapBlockStateXyzIntermediary(int x, int y, int z, CallbackInfoReturnable<class_2680> cir) {
        anchor2$pos.method_10103(x, y, z);
        cir.setReturnValue(anchor2$map(cir.getReturnValue()));
    }

    @Inject(method = "getBlockState(III)Lnet/minecraft/block/BlockState;", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapBlockStateXyzNamed(int x, int y, int z, CallbackInfoReturnable<class_2680> cir) {
        anchor2$pos.method_10103(x, y, z);
        cir.setReturnValue(anchor2$map(cir.getReturnValue()));
    }

    // A fluid is taken from the mapped block only when that block is field_10382 or field_10164.
    // For any other block, or for null, the original fluid is kept.
    @Inject(method = "method_8316", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapFluidStateIntermediary(class_2338 pos, CallbackInfoReturnable<class_3610> cir) {
        // This call goes back through the slice's own method_8320, which the hooks above map, so
        // it gives the mapped state rather than the raw one.
        class_2680 rendered = ((class_1922) (Object) this).method_8320(pos);
        if (rendered == null
                || (!rendered.method_27852(class_2246.field_10382)
                        && !rendered.method_27852(class_2246.field_10164))) {
            return;
        }
        // The fluid state comes from the mapped block state's method_26227, so the fluid matches
        // the block that is shown.
        cir.setReturnValue(rendered.method_26227());
    }

    @Inject(method = "getFluidState(Lnet/minecraft/util/math/BlockPos;)Lnet/minecraft/fluid/FluidState;", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapFluidStateNamed(class_2338 pos, CallbackInfoReturnable<class_3610> cir) {
        class_2680 rendered = ((class_1922) (Object) this).method_8320(pos);
        if (rendered == null
                || (!rendered.method_27852(class_2246.field_10382)
                        && !rendered.method_27852(class_2246.field_10164))) {
            return;
        }
        cir.setReturnValue(rendered.method_26227());
    }

    @Inject(method = "method_8321", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapBlockEntityIntermediary(class_2338 pos, CallbackInfoReturnable<class_2586> cir) {
        // A block entity that already exists at this position always wins; a preview is only
        // supplied for an empty slot.
        if (cir.getReturnValue() != null) return;
        // The hook is also skipped while the replacement gateway is disabled.
        if (!Anchor2Visibility.isReplacementGatewayEnabled()) return;

        class_2680 rendered = ((class_1922) (Object) this).method_8320(pos);
        // When the mapped block is field_10613, the empty slot is filled with the result of
        // Anchor2PreviewGateways.getOrCreate, given the position and
        // Anchor2RenderHooks.currentTick().
        if (rendered != null && rendered.method_27852(class_2246.field_10613)) {
            cir.setReturnValue(Anchor2PreviewGateways.getOrCreate(pos, Anchor2RenderHooks.currentTick()));
        }
    }

    @Inject(method = "getBlockEntity(Lnet/minecraft/util/math/BlockPos;)Lnet/minecraft/block/entity/BlockEntity;", at = @At("RETURN"), cancellable = true, require = 0)
    private void anchor2$mapBlockEntityNamed(class_2338 pos, CallbackInfoReturnable<class_2586> cir) {
        if (cir.getReturnValue() != null) return;
        if (!Anchor2Visibility.isReplacementGatewayEnabled()) return;

        class_2680 rendered = ((class_1922) (Object) this).method_8320(pos);
        if (rendered != null && rendered.method_27852(class_2246.field_10613)) {
            cir.setReturnValue(Anchor2PreviewGateways.getOrCreate(pos, Anchor2RenderHooks.currentTick()));
        }
    }
}
