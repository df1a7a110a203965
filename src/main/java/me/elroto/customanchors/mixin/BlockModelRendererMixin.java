package me.elroto.customanchors.mixin;

import me.elroto.customanchors.Anchor2Visibility;

import net.minecraft.class_1920;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_778;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps faces of and next to the respawn anchor visible in the block model renderer
 * when anchor face visibility is forced.
 */
@Mixin(class_778.class)
public abstract class BlockModelRendererMixin {

    /**
     * require = 0 lets the game start without this hook if the target method is not found; faces
     * are then culled as usual.
     */
    @Inject(
            method = "method_68826",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void anchor2$shouldDrawFace(
            class_1920 view,
            class_2680 state,
            boolean cull,
            class_2350 face,
            class_2338 pos,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // All checks below are skipped unless face visibility is forced, so the default culling
        // result stands.
        if (!Anchor2Visibility.shouldForceAnchorFaceVisibility()) return;

        // The anchor itself never culls its own faces.
        if (state != null && state.method_27852(class_2246.field_23152)) {
            cir.setReturnValue(true);
            return;
        }

        // Faces that touch an anchor are not culled against it either.
        if (view != null && pos != null && face != null) {
            // Reads the block one step from pos in the direction of the face being tested, i.e.
            // the block this face touches.
            class_2680 neighbor = view.method_8320(pos.method_10093(face));
            if (neighbor.method_27852(class_2246.field_23152)) {
                // Only sets a result when the neighbour is an anchor; otherwise the original
                // method decides.
                cir.setReturnValue(true);
            }
        }
    }
}
