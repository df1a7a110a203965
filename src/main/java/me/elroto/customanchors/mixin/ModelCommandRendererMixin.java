/*
 * Keeps the model command's state (comp_4506) in a thread-local during each
 * class_11683.method_73000 call. When that state is a class_10055, the vertex consumer passed to
 * class_3879.method_62100 is wrapped in Anchor2PlayerOcclusionVertexConsumer. HEAD stores the
 * state, the @ModifyArg reads it during the call, and RETURN removes it, so the wrap applies only
 * to the command being drawn.
 */
package me.elroto.customanchors.mixin;

import me.elroto.customanchors.render.Anchor2PlayerOcclusionVertexConsumer;

import net.minecraft.class_10055;
import net.minecraft.class_11661;
import net.minecraft.class_11683;
import net.minecraft.class_1921;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4618;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_11683.class)
public abstract class ModelCommandRendererMixin {

    @Unique
    private static final ThreadLocal<Object> customanchors$currentModelState = new ThreadLocal<>();

    @Inject(method = "method_73000", at = @At("HEAD"))
    private <S> void customanchors$captureModelState(
            class_11661.class_11670<S> modelCommand,
            class_1921 renderLayer,
            class_4588 vertexConsumer,
            class_4618 outlineVertexConsumers,
            class_4597.class_4598 immediate,
            CallbackInfo ci
    ) {
        // Stored as Object because the command's state type S is generic and only its runtime
        // class matters later.
        customanchors$currentModelState.set(modelCommand.comp_4506());
    }

    @Inject(method = "method_73000", at = @At("RETURN"))
    private <S> void customanchors$clearModelState(
            class_11661.class_11670<S> modelCommand,
            class_1921 renderLayer,
            class_4588 vertexConsumer,
            class_4618 outlineVertexConsumers,
            class_4597.class_4598 immediate,
            CallbackInfo ci
    ) {
        // Without this removal a later call on the same thread could read this command's state.
        customanchors$currentModelState.remove();
    }

    @ModifyArg(
            method = "method_73000",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_3879;method_62100(Lnet/minecraft/class_4587;Lnet/minecraft/class_4588;III)V"
            ),
            index = 1
    )
    private class_4588 customanchors$clipPlayerVertices(class_4588 original) {
        // Index 1 selects the class_4588 argument of method_62100; any other state type, or no
        // state, passes the original consumer through.
        Object state = customanchors$currentModelState.get();
        if (state instanceof class_10055) {
            return Anchor2PlayerOcclusionVertexConsumer.wrap(original);
        }
        return original;
    }
}
