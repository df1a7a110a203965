package me.elroto.customanchors.mixin;

import dev.isxander.yacl3.gui.YACLScreen;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Before the screen changes, clear dragging and focus on an outgoing YACL screen
 * so it doesn't stay stuck in that state.
 *
 * We inject at the *HEAD* of setScreen.
 */
@Mixin(class_310.class)
public abstract class MinecraftClientYaclUnstickMixin {

    /**
     * Screen currently shown; read before setScreen replaces it.
     */
    @Shadow public class_437 field_1755;

    @Inject(method = "method_1507", at = @At("HEAD"))
    private void anchor2$beforeSetScreen(class_437 next, CallbackInfo ci) {
        // Captured at HEAD, this is still the outgoing screen.
        class_437 prev = this.field_1755;
        // Only YACL screens are touched; other screens change as normal.
        if (prev instanceof YACLScreen yacl) {
            // Each reset is wrapped on its own so a failure clearing dragging does not stop focus
            // from being cleared, nor block the screen change.
            try { yacl.method_25398(false); } catch (Throwable ignored) {}
            try { yacl.method_25395(null); } catch (Throwable ignored) {}
        }
    }
}
