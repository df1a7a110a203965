/*
 * Makes Sodium's occlusion cache report that a side should be drawn when forced face visibility is
 * on and either the block being meshed or the block across that side matches field_23152. In every
 * other case the original shouldDrawSide result stands.
 */
package me.elroto.customanchors.mixin.sodium;

import me.elroto.customanchors.Anchor2Visibility;

import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(
        targets = "net/caffeinemc/mods/sodium/client/render/chunk/compile/pipeline/BlockOcclusionCache",
        remap = false
)
public abstract class SodiumBlockOcclusionCacheMixin {
    @Inject(
            method = "shouldDrawSide",
            at = @At("HEAD"),
            cancellable = true,
            require = 0,
            remap = false
    )
    private void anchor2$shouldDrawSide(
            class_2680 selfState,
            class_1922 view,
            class_2338 pos,
            class_2350 face,
            CallbackInfoReturnable<Boolean> cir
    ) {
        if (!Anchor2Visibility.shouldForceAnchorFaceVisibility()) {
            return;
        }

        // Here true means draw, which is the opposite sense to isFaceCulled in the render-context
        // hook.
        if (selfState != null && selfState.method_27852(class_2246.field_23152)) {
            cir.setReturnValue(true);
            return;
        }

        // Without a view, a position or a face, the neighbour can't be looked up, so Sodium
        // decides.
        if (view == null || pos == null || face == null) {
            return;
        }

        // The neighbour is read from the view Sodium passed in, so the check sees whatever state
        // that view returns at pos.method_10093(face).
        class_2680 other = view.method_8320(pos.method_10093(face));
        if (other != null && other.method_27852(class_2246.field_23152)) {
            cir.setReturnValue(true);
        }
    }
}
