/*
 * Intercepts the String each OptionEntry constructor passes to class_2561.method_43470 and returns
 * it unchanged unless it exactly equals the one glyph being swapped.
 */
package me.elroto.customanchors.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * YACL's default reset-to-default button uses the "↻" glyph.
 * Swap it to the "⟳" symbol.
 */
@Mixin(targets = "dev/isxander/yacl3/gui/OptionListWidget$OptionEntry", remap = false)
public abstract class YaclResetIconMixin {

    /**
     * The <init>* pattern matches every constructor; require = 0 lets the game start even if no
     * call matches, and then the glyph stays as it was.
     */
    @ModifyArg(
            method = "<init>*",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_2561;method_43470(Ljava/lang/String;)Lnet/minecraft/class_5250;",
                    remap = true
            ),
            remap = true,
            require = 0
    )
    private String customanchors$biggerResetIcon(String original) {
        // CLOCKWISE GAPPED CIRCLE ARROW
        return "↻".equals(original) ? "⟳" : original;
    }
}
