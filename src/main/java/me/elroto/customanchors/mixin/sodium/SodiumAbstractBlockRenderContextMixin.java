/*
 * Forces faces of the field_23152 block to stay unculled in Sodium's block rendering while
 * Anchor2Visibility.shouldForceAnchorFaceVisibility() is on. The hook reads the block being
 * rendered from shadowed fields and answers isFaceCulled before Sodium's own test runs.
 */
package me.elroto.customanchors.mixin.sodium;

import me.elroto.customanchors.Anchor2Visibility;

import net.minecraft.class_1920;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(
        targets = "net/caffeinemc/mods/sodium/client/render/model/AbstractBlockRenderContext",
        remap = false
)
public abstract class SodiumAbstractBlockRenderContextMixin {
    /**
     * These fields are read from the render context rather than passed in, so the hook checks them
     * for null before use.
     */
    @Shadow(remap = false)
    protected class_1920 level;

    @Shadow(remap = false)
    protected class_2680 state;

    @Shadow(remap = false)
    protected class_2338 pos;

    @Inject(
            method = "isFaceCulled",
            at = @At("HEAD"),
            cancellable = true,
            require = 0,
            remap = false
    )
    private void anchor2$isFaceCulled(class_2350 face, CallbackInfoReturnable<Boolean> cir) {
        if (!Anchor2Visibility.shouldForceAnchorFaceVisibility()) {
            return;
        }

        class_2680 self = state;
        // Returning false means the face is drawn, so when the rendered block itself matches,
        // every face is kept and no neighbour is looked up.
        if (self != null && self.method_27852(class_2246.field_23152)) {
            cir.setReturnValue(false);
            return;
        }

        class_1920 level = this.level;
        class_2338 pos = this.pos;
        if (level == null || pos == null || face == null) {
            return;
        }

        // A face is also kept when the block at pos.method_10093(face) matches, so the side
        // touching that block is not hidden. In any other case Sodium's own culling decides.
        class_2680 other = level.method_8320(pos.method_10093(face));
        if (other != null && other.method_27852(class_2246.field_23152)) {
            cir.setReturnValue(false);
        }
    }
}
