/*
 * Runs the mod's client clock and world drawing. Each client tick bumps a shared counter, lets the
 * tracker scan near the player and advances the preview gateways, while chunk load and unload
 * events keep the tracker's anchor set current. After entities render, each tracked anchor whose
 * column lies within view distance gets its enabled layers drawn at camera-relative coordinates.
 * The same camera test feeds the player occlusion boxes. init must run once before anything else;
 * until the first tick ends, currentTick returns 0.
 */
package me.elroto.customanchors.render;

import it.unimi.dsi.fastutil.floats.FloatArrayList;

import java.util.function.Consumer;

import me.elroto.customanchors.Anchor2Visibility;
import me.elroto.customanchors.mixin.WorldRendererAccessor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.SpecialGuiElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_11658;
import net.minecraft.class_11965;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2643;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_841;

/**
 * Starts the mod's world-side parts: the tick count, the anchor tracker, the overlays and
 * replacement drawn at each tracked anchor, the preview's GUI renderer and the player boxes.
 */
public final class Anchor2RenderHooks {
    /**
     * One tracker for the whole client, filled by the chunk events and the tick scan and read by
     * both forEachAnchorInView callers.
     */
    private static final Anchor2AnchorTracker TRACKER = new Anchor2AnchorTracker();
    /**
     * Shared empty result, so the common no-boxes case allocates nothing; callers all get this one
     * instance.
     */
    private static final float[] NO_BOXES = new float[0];

    /**
     * Animation clock for gateways and glint; volatile so a read from another thread sees the
     * latest count.
     */
    private static volatile long tick;
    /**
     * Built on first gateway draw and reused for every later anchor and frame.
     */
    private static class_841 gatewayRenderer;

    private Anchor2RenderHooks() {
    }

    public static void init() {
        // The counter is raised before the scan and the gateway tick, so both see this tick's
        // value.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            tick++;
            // With field_1687 null the scan is skipped, but preview gateways still tick.
            if (client.field_1687 != null) {
                TRACKER.tickScanNearPlayer(client.field_1687, tick);
            }
            Anchor2PreviewGateways.tick(tick);
        });
        ClientChunkEvents.CHUNK_LOAD.register(TRACKER::onChunkLoad);
        ClientChunkEvents.CHUNK_UNLOAD.register((world, chunk) -> TRACKER.onChunkUnload(chunk));
        WorldRenderEvents.AFTER_ENTITIES.register(Anchor2RenderHooks::renderAnchors);
        // Every GUI element renderer the registry creates draws into that context's own vertex
        // consumers.
        SpecialGuiElementRegistry.register(context -> new RotatingBlockGuiElementRenderer(context.vertexConsumers()));
    }

    public static long currentTick() {
        return tick;
    }

    /**
     * Six floats per tracked anchor in view (min x, y, z, max x, y, z), camera-relative; empty when
     * players are not to be hidden.
     */
    public static float[] capturePlayerOcclusionBoxes() {
        // Both early returns give the shared empty array, which callers see as no boxes.
        if (!Anchor2Visibility.shouldHidePlayersBehindAnchor()) return NO_BOXES;
        class_243 cam = cameraPos();
        if (cam == null) return NO_BOXES;

        FloatArrayList boxes = new FloatArrayList();
        forEachAnchorInView(cam, pos -> {
            // Block coordinates are the cube's min corner, so the box spans pos to pos + 1; an
            // anchor at (10, 64, -3) seen from (10.5, 65, -2.5) gives (-0.5, -1, -0.5)-(0.5, 0,
            // 0.5).
            float x = (float) (pos.method_10263() - cam.field_1352);
            float y = (float) (pos.method_10264() - cam.field_1351);
            float z = (float) (pos.method_10260() - cam.field_1350);
            boxes.add(x);
            boxes.add(y);
            boxes.add(z);
            boxes.add(x + 1f);
            boxes.add(y + 1f);
            boxes.add(z + 1f);
        });
        return boxes.isEmpty() ? NO_BOXES : boxes.toFloatArray();
    }

    private static void renderAnchors(WorldRenderContext context) {
        if (!Anchor2Visibility.isSectionEnabled()) return;
        class_243 cam = cameraPos();
        if (cam == null) return;

        class_310 client = class_310.method_1551();
        float tickDelta = client.method_61966().method_60637(false);
        class_4587 matrices = context.matrices();
        class_4597 consumers = context.consumers();

        // Layers are drawn per anchor in a fixed order: replacement, gateway, glint, water, lava.
        forEachAnchorInView(cam, pos -> {
            float bx = (float) (pos.method_10263() - cam.field_1352);
            float by = (float) (pos.method_10264() - cam.field_1351);
            float bz = (float) (pos.method_10260() - cam.field_1350);

            // In the world the wrapped model only hides the anchor; the replacement is drawn here.
            if (Anchor2Visibility.shouldUseReplacementModelOnly() || Anchor2Visibility.shouldRenderReplacementAlongsideAnchor()) {
                // Brightness percent becomes a 0..15 light level packed like FULL_LIGHT; 60% gives
                // round(900 / 100f) = 9, so 0x00900090.
                int level = Math.round(15 * Anchor2Visibility.getReplacementBrightness() / 100f);
                drawBlock(Anchor2Visibility.getReplacementState(), matrices, bx, by, bz,
                        Anchor2Visibility.scaleFromSlider(Anchor2Visibility.getReplacementBlockScale()),
                        new TintAlphaVertexConsumerProvider(consumers, Anchor2Visibility.getReplacementAlpha(), false, 0xFFFFFF, 0, true),
                        (level << 4) | (level << 20));
            }

            if (Anchor2Visibility.isGatewayEnabled()) {
                drawGateway(context, pos, cam, bx, by, bz, tickDelta);
            }

            if (Anchor2Visibility.isGlintEnabled()) {
                Anchor2CustomGlint.renderWorld(consumers, bx, by, bz,
                        Anchor2Visibility.getGlintBlockScale() / 100f,
                        Anchor2Visibility.getGlintAlpha(),
                        Anchor2Visibility.isGlintTintEnabled(),
                        Anchor2Visibility.getGlintTintRgb(),
                        Anchor2Visibility.getGlintTintAmountPercent(),
                        tick, tickDelta);
            }

            if (Anchor2Visibility.isWaterEnabled()) {
                drawBlock(class_2246.field_10382.method_9564(), matrices, bx, by, bz,
                        Anchor2Visibility.getWaterBlockScale() / 100f,
                        new TintAlphaVertexConsumerProvider(consumers, Anchor2Visibility.getWaterAlpha(),
                                Anchor2Visibility.isWaterTintEnabled(), Anchor2Visibility.getWaterTintRgb(),
                                Anchor2Visibility.getWaterTintAmountPercent(), true),
                        RotatingBlockGuiElementRenderer.FULL_LIGHT);
            }

            if (Anchor2Visibility.isLavaEnabled()) {
                drawBlock(class_2246.field_10164.method_9564(), matrices, bx, by, bz,
                        Anchor2Visibility.getLavaBlockScale() / 100f,
                        new TintAlphaVertexConsumerProvider(consumers, Anchor2Visibility.getLavaAlpha(),
                                Anchor2Visibility.isLavaTintEnabled(), Anchor2Visibility.getLavaTintRgb(),
                                Anchor2Visibility.getLavaTintAmountPercent(), true),
                        RotatingBlockGuiElementRenderer.FULL_LIGHT);
            }
        });
    }

    /**
     * Draws a block's model at the camera-relative corner, scaled about the block centre.
     */
    private static void drawBlock(class_2680 state, class_4587 matrices, float bx, float by, float bz, float scale, class_4597 consumers, int light) {
        // Pop runs in finally, so a failure while drawing cannot leave the shared matrix stack one
        // level deeper for later layers.
        matrices.method_22903();
        try {
            RotatingBlockGuiElementRenderer.scaleAboutCentre(matrices, bx, by, bz, scale);
            RotatingBlockGuiElementRenderer.drawBlockModel(state, matrices, consumers, light);
        } finally {
            matrices.method_22909();
        }
    }

    /**
     * The fake gateway goes through the end gateway's own block-entity renderer, whose mixin gives
     * it the fake layers and drops its beam.
     */
    private static void drawGateway(WorldRenderContext context, class_2338 pos, class_243 cam, float bx, float by, float bz, float tickDelta) {
        if (gatewayRenderer == null) gatewayRenderer = new class_841();
        // The tracked position and current tick go to getOrCreate, which hands back the gateway
        // block entity used for this anchor.
        class_2643 gateway = Anchor2PreviewGateways.getOrCreate(pos, tick);
        class_11965 state = new class_11965();
        // The render state must be extracted from the block entity before method_22751 can submit
        // it; the renderer only reads the filled state.
        gatewayRenderer.method_74391(gateway, state, tickDelta, cam, null);

        class_4587 matrices = context.matrices();
        matrices.method_22903();
        try {
            RotatingBlockGuiElementRenderer.scaleAboutCentre(matrices, bx, by, bz, Anchor2Visibility.getGatewayBlockScale() / 100f);
            // The scale is a plain percent / 100 here, unlike the replacement, which goes through
            // scaleFromSlider.
            gatewayRenderer.method_22751(state, matrices, context.commandQueue(), context.worldState().cameraRenderState);
        } finally {
            matrices.method_22909();
        }
    }

    /**
     * Visits the tracked anchors whose column lies within the view distance of the camera.
     */
    private static void forEachAnchorInView(class_243 cam, Consumer<class_2338> action) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;
        // View distance is in chunks, so 12 gives 192 blocks; the test is a square around the
        // camera on x and z only, with height ignored.
        double range = client.field_1690.method_42503().method_41753() * 16.0;
        TRACKER.forEachAnchor(packed -> {
            class_2338 pos = class_2338.method_10092(packed);
            // The block centre is compared, so an anchor whose centre is 192.5 blocks east is
            // skipped at 192 while one at 191.5 is drawn.
            if (Math.abs(pos.method_10263() + 0.5 - cam.field_1352) > range) return;
            if (Math.abs(pos.method_10260() + 0.5 - cam.field_1350) > range) return;
            action.accept(pos);
        });
    }

    private static class_243 cameraPos() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1769 == null) return null;
        // Reads the world renderer's render state through the accessor mixin; returns null while
        // it or its camera state is not yet set, which makes every caller skip the frame.
        class_11658 state = ((WorldRendererAccessor) client.field_1769).customanchors$getWorldRenderState();
        if (state == null || state.cameraRenderState == null) return null;
        return state.cameraRenderState.pos;
    }
}
