/*
 * Tags each gateway render state as fake or real when method_74391 fills it from a class_2643.
 * While method_22751 draws that state, the fake gateway and portal layers are swapped in and the
 * beam call is dropped. method_74391 must run on a state before it is drawn, or no tag is found
 * and the vanilla path is taken.
 */
package me.elroto.customanchors.mixin;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import me.elroto.customanchors.render.Anchor2GatewayExt;
import me.elroto.customanchors.render.Anchor2GatewayLayers;

import net.minecraft.class_11659;
import net.minecraft.class_11683;
import net.minecraft.class_11965;
import net.minecraft.class_12075;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2643;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_822;
import net.minecraft.class_841;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Make the anchor2 fake end gateway preview *not* render a beam by removing it at render-time,
 * and draw it with the fake gateway/portal layers.
 */
@Mixin(class_841.class)
public abstract class EndGatewayNoBeamMixin {

    /**
     * The render state method_22751 is drawing on this thread; it is null outside that call, which
     * makes every fake check return false.
     */
    @Unique
    private static final ThreadLocal<class_11965> anchor2$currentState = new ThreadLocal<>();

    // Remembers for each render state whether it was built from a fake gateway.
    @Unique
    private static final Map<class_11965, Boolean> anchor2$fakeStates =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Record whether the render state being filled comes from a fake gateway.
     */
    @Inject(method = "method_74391", at = @At("HEAD"), require = 0)
    private void anchor2$markFake(
            class_2643 be,
            class_11965 state,
            float tickProgress,
            class_243 cameraPos,
            class_11683.class_11792 cmd,
            CallbackInfo ci
    ) {
        if (state == null) return;
        // A null block entity counts as real; false is still stored, so a reused state object
        // cannot keep a stale true tag.
        boolean fake = (be != null) && anchor2$isFake(be);
        anchor2$fakeStates.put(state, fake);
    }

    @Inject(method = "method_22751", at = @At("HEAD"), require = 0)
    private void anchor2$enter(
            class_11965 state,
            class_4587 matrices,
            class_11659 queue,
            class_12075 cameraRenderState,
            CallbackInfo ci
    ) {
        // Set at HEAD because the layer hook and the redirects below get no state argument and
        // must find it here.
        anchor2$currentState.set(state);
    }

    @Inject(method = "method_22751", at = @At("RETURN"), require = 0)
    private void anchor2$exit(
            class_11965 state,
            class_4587 matrices,
            class_11659 queue,
            class_12075 cameraRenderState,
            CallbackInfo ci
    ) {
        // Cleared at RETURN so later layer lookups on this thread outside a gateway draw see no
        // state.
        anchor2$currentState.remove();
    }

    @Inject(method = "method_34589", at = @At("HEAD"), cancellable = true, require = 0)
    private void anchor2$useFakeLayer(CallbackInfoReturnable<class_1921> cir) {
        // Only while a fake state is being drawn is the fake gateway layer returned; otherwise the
        // original method_34589 runs.
        if (anchor2$isCurrentFake()) {
            cir.setReturnValue(Anchor2GatewayLayers.fakeEndGateway());
        }
    }

    @Redirect(
            method = "method_22751",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_12249;method_76011()Lnet/minecraft/class_1921;"),
            require = 0
    )
    private static class_1921 anchor2$redirectEndPortal() {
        // Falls back to the original static call, so real gateways keep their vanilla portal
        // layer.
        if (anchor2$isCurrentFake()) return Anchor2GatewayLayers.fakeEndPortal();
        return class_12249.method_76011();
    }

    /**
     * Returns false when there is no current state, no stored tag, or a false tag; only a stored
     * true gives true.
     */
    @Unique
    private static boolean anchor2$isCurrentFake() {
        class_11965 state = anchor2$currentState.get();
        if (state == null) return false;
        Boolean v = anchor2$fakeStates.get(state);
        return v != null && v;
    }

    @Unique
    private static boolean anchor2$isFake(class_2643 be) {
        // The cast through Object is needed because class_2643 does not declare Anchor2GatewayExt
        // at compile time; EndGatewayBlockEntityFakeMixin adds it.
        return ((Anchor2GatewayExt) (Object) be).anchor2$isFake();
    }

    // Skip the beam submission for fake gateways.
    @Redirect(
            method = "method_22751",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_822;method_3545(Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_2960;FFIIIFF)V"
            ),
            require = 0
    )
    private static void anchor2$skipBeam(
            class_4587 matrices,
            class_11659 queue,
            class_2960 texture,
            float height,
            float rotation,
            int yOffset,
            int maxY,
            int color,
            float innerRadius,
            float outerRadius
    ) {
        // For a fake state the beam is just not submitted; for real gateways every argument is
        // passed unchanged to class_822.method_3545.
        if (anchor2$isCurrentFake()) return;
        class_822.method_3545(matrices, queue, texture, height, rotation, yOffset, maxY, color, innerRadius, outerRadius);
    }
}
