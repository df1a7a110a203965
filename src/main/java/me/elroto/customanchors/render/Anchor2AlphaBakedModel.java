/*
 * Wraps a delegate model and, on each emitQuads call, picks one of several paths. It can pass the
 * delegate's quads through unchanged, recolor them in place through a pushed QuadTransform, or
 * buffer them in a MutableMesh and re-emit each quad, cut into a 16 by 16 grid of bilinearly
 * interpolated sub-quads where needed, so the Anchor2TintLogic color can vary across a face. The
 * config comes from Anchor2PreviewContext when one is set, otherwise from Anchor2ConfigManager. In
 * preview contexts a second model, looked up for the configured replacement state, is emitted
 * afterwards with optional alpha and scale transforms. A thread-local flag skips all of this, and
 * the three vanilla part methods simply forward to the delegate.
 */
package me.elroto.customanchors.render;

import java.util.List;
import java.util.function.Predicate;

import me.elroto.customanchors.Anchor2Visibility;
import me.elroto.customanchors.config.Anchor2Config;
import me.elroto.customanchors.config.Anchor2ConfigManager;
import me.elroto.customanchors.config.Anchor2TransparencyMode;

import net.fabricmc.fabric.api.renderer.v1.Renderer;
import net.fabricmc.fabric.api.renderer.v1.mesh.MutableMesh;
import net.fabricmc.fabric.api.renderer.v1.mesh.MutableQuadView;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadTransform;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadView;
import net.fabricmc.fabric.api.renderer.v1.model.FabricBlockStateModel;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_10889;
import net.minecraft.class_1920;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_5819;

/**
 * Wrapper around a block model that can post-process the emitted quads.
 *
 * <p>For anchors with variable transparency the model output is routed through a
 * Fabric renderer emitter and the tint/alpha is applied per vertex, optionally
 * subdividing faces so the blend can vary across a face.
 */
public final class Anchor2AlphaBakedModel implements class_1087, FabricBlockStateModel {
    /**
     * Cells per axis when a face is subdivided, so one source quad becomes 16 * 16 = 256 emitted
     * quads.
     */
    private static final int HORIZONTAL_SUBDIVISIONS = 16;

    /**
     * Per-thread flag; while it is TRUE, emitQuads emits the delegate's parts untouched and skips
     * both the anchor processing and the preview replacement.
     */
    private static final ThreadLocal<Boolean> ANCHOR2_BYPASS = ThreadLocal.withInitial(() -> Boolean.FALSE);

    public static void anchor2$pushBypass() {
        ANCHOR2_BYPASS.set(Boolean.TRUE);
    }

    /**
     * Resets the flag to FALSE rather than restoring an earlier value, so one pop ends the bypass
     * no matter how many pushes came before it.
     */
    public static void anchor2$popBypass() {
        ANCHOR2_BYPASS.set(Boolean.FALSE);
    }

    private final class_1087 delegate;

    public Anchor2AlphaBakedModel(class_1087 delegate) {
        this.delegate = delegate;
    }

    /**
     * The part-collection, part-list and particle methods forward straight to the wrapped model,
     * so only the Fabric emitQuads path is altered.
     */
    @Override
    public void method_68513(class_5819 random, List<class_10889> parts) {
        delegate.method_68513(random, parts);
    }

    @Override
    public List<class_10889> method_68512(class_5819 random) {
        return delegate.method_68512(random);
    }

    @Override
    public class_1058 method_68511() {
        return delegate.method_68511();
    }

    /**
     * The anchor model is emitted first, unless it is hidden, and the replacement model second, so
     * replacement quads never pass through the anchor's color transform.
     */
    @Override
    public void emitQuads(QuadEmitter emitter, class_1920 world, class_2338 pos, class_2680 state, class_5819 random, Predicate<class_2350> cullTest) {
        if (Boolean.TRUE.equals(ANCHOR2_BYPASS.get())) {
            emitParts(emitter, this.delegate, random, cullTest);
            return;
        }

        // Prefer the preview config when one is active.
        // Otherwise use the applied config.
        Anchor2Config cfg = Anchor2PreviewContext.config();
        if (cfg == null) {
            cfg = Anchor2ConfigManager.getApplied();
        }
        // The lambdas below need an effectively final variable, and cfg is reassigned above.
        final Anchor2Config activeCfg = cfg;

        // The replacement block is only emitted here for preview contexts
        // (an active preview config, or no world/position).
        final boolean previewMode = Anchor2PreviewContext.config() != null
                || world == null
                || pos == null;

        // Hiding the anchor suppresses only the anchor quads; the preview replacement below is
        // still emitted.
        boolean hideAnchor = Anchor2Visibility.shouldHideAnchorModel(activeCfg);
        boolean anchorProcessingActive = Anchor2Visibility.needsAnchorPerVertexProcessing(activeCfg);
        if (!hideAnchor) {
            if (!anchorProcessingActive) {
                // Fast path: no per-vertex work needed (avoid any QuadTransform overhead).
                emitParts(emitter, this.delegate, random, cullTest);
            } else if (needsSubdividedAnchorPass(activeCfg)) {
                emitProcessedParts(emitter, random, cullTest, activeCfg);
            } else {
                // The transform edits each quad's vertex colors in place, and returning true keeps
                // the quad instead of dropping it.
                QuadTransform anchorTransform = (quad) -> {
                    transformColors(quad, activeCfg);
                    return true;
                };

                emitter.pushTransform(anchorTransform);
                // try/finally guarantees popTransform runs even if a part throws, so the transform
                // never stays on the shared emitter for quads emitted later.
                try {
                    emitParts(emitter, this.delegate, random, cullTest);
                } finally {
                    emitter.popTransform();
                }
            }
        }

        // Runs after the anchor pass and independently of hideAnchor, so a hidden anchor can still
        // show its replacement in a preview.
        if (previewMode) {
            emitPreviewReplacement(emitter, random, cullTest, activeCfg);
        }
    }

    /**
     * Each guard below returns quietly: replacement disabled, no state, the state is the anchor
     * block itself, a special state, or no model available.
     */
    private static void emitPreviewReplacement(QuadEmitter emitter, class_5819 random, Predicate<class_2350> cullTest, Anchor2Config activeCfg) {
        if (!Anchor2Visibility.isReplacementEnabled(activeCfg)) return;
        class_2680 replacementState = Anchor2Visibility.getReplacementState(activeCfg);
        if (replacementState == null) return;
        if (replacementState.method_27852(class_2246.field_23152)) return;
        if (Anchor2Visibility.isSpecialReplacementState(replacementState)) return;

        class_1087 replacementModel = getReplacementModel(replacementState);
        if (replacementModel == null) return;

        float replacementAlpha = Anchor2Visibility.getReplacementAlpha(activeCfg);
        int replacementScaleSlider = Anchor2Visibility.getReplacementBlockScale(activeCfg);
        float replacementScale = Anchor2Visibility.scaleFromSlider(replacementScaleSlider);
        // Alpha at or above 0.999 counts as opaque, so the transform is skipped rather than
        // scaling alpha by roughly 1.
        boolean replacementAlphaActive = replacementAlpha < 0.999f;
        // Only a slider value of exactly 100 skips the scaling step; any other value goes through
        // scaleFromSlider.
        boolean replacementScaleActive = replacementScaleSlider != 100;

        // With neither effect active, the replacement is emitted with no transform overhead.
        if (!replacementAlphaActive && !replacementScaleActive) {
            emitParts(emitter, replacementModel, random, cullTest);
            return;
        }

        QuadTransform replacementTransform = (quad) -> {
            if (replacementAlphaActive) {
                for (int v = 0; v < 4; v++) {
                    int argb = quad.color(v);
                    int a = (argb >>> 24) & 0xFF;
                    int rgb = argb & 0x00FFFFFF;

                    // Only alpha is scaled and RGB is kept; for example a = 255 with alpha 0.5
                    // gives round(127.5) = 128.
                    a = clamp255(Math.round(a * replacementAlpha));
                    quad.color(v, (a << 24) | rgb);
                }
            }

            if (replacementScaleActive) {
                // Scale quad vertices around the block center to visually make the replacement smaller.
                // This is only applied to the replacement portion, not the anchor model.
                for (int v = 0; v < 4; v++) {
                    float x = quad.x(v);
                    float y = quad.y(v);
                    float z = quad.z(v);

                    // Scaling toward 0.5 on each axis keeps the model centered; with scale 0.5, x
                    // = 1 becomes 0.75 and x = 0 becomes 0.25.
                    quad.pos(v,
                            0.5f + (x - 0.5f) * replacementScale,
                            0.5f + (y - 0.5f) * replacementScale,
                            0.5f + (z - 0.5f) * replacementScale);
                }
            }
            return true;
        };

        emitter.pushTransform(replacementTransform);
        try {
            emitParts(emitter, replacementModel, random, cullTest);
        } finally {
            emitter.popTransform();
        }
    }

    /**
     * Any transforms currently pushed on the emitter apply to every quad these parts emit.
     */
    private static void emitParts(QuadEmitter emitter, class_1087 model, class_5819 random, Predicate<class_2350> cullTest) {
        List<class_10889> parts = model.method_68512(random);
        for (int i = 0; i < parts.size(); i++) {
            parts.get(i).emitQuads(emitter, cullTest);
        }
    }

    /**
     * Without a Fabric Renderer there is no mesh to buffer into, so this falls back to the
     * unsubdivided per-vertex recolor on the target emitter.
     */
    private void emitProcessedParts(QuadEmitter targetEmitter, class_5819 random, Predicate<class_2350> cullTest, Anchor2Config cfg) {
        Renderer renderer = Renderer.get();
        if (renderer == null) {
            QuadTransform anchorTransform = (quad) -> {
                transformColors(quad, cfg);
                return true;
            };

            targetEmitter.pushTransform(anchorTransform);
            try {
                emitParts(targetEmitter, this.delegate, random, cullTest);
            } finally {
                targetEmitter.popTransform();
            }
            return;
        }

        MutableMesh mesh = renderer.mutableMesh();
        // Delegate quads are captured into the mesh first so that their final vertex data can be
        // read back as QuadViews and re-emitted in processed form to the real emitter.
        emitParts(mesh.emitter(), this.delegate, random, cullTest);
        mesh.forEach(quad -> emitProcessedQuad(targetEmitter, quad, cfg));
    }

    /**
     * True only when variable transparency is on and either the mode is CORNERS or BOTH, or the
     * portal percent is below 100; otherwise the cheaper in-place transform is used.
     */
    private static boolean needsSubdividedAnchorPass(Anchor2Config cfg) {
        if (cfg == null || !Anchor2Visibility.hasAnchorVariableTransparency(cfg)) {
            return false;
        }

        Anchor2TransparencyMode mode = Anchor2Visibility.getAnchorTransparencyMode(cfg);
        boolean cornerTransparency = mode == Anchor2TransparencyMode.CORNERS || mode == Anchor2TransparencyMode.BOTH;
        boolean portalTransparency = Anchor2Visibility.getAnchorPortalTransparencyPercent(cfg) < 100;

        return cornerTransparency || portalTransparency;
    }

    /**
     * A null face, meaning a quad not aligned to a block side, is never subdivided.
     */
    private static boolean shouldSubdivideFace(class_2350 face, Anchor2Config cfg) {
        if (face == null || cfg == null) {
            return false;
        }

        Anchor2TransparencyMode mode = Anchor2Visibility.getAnchorTransparencyMode(cfg);
        boolean cornerTransparency = mode == Anchor2TransparencyMode.CORNERS || mode == Anchor2TransparencyMode.BOTH;
        if (cornerTransparency) {
            return true;
        }

        // Portal transparency only needs subdivision on the top face.
        return face == class_2350.field_11036 && Anchor2Visibility.getAnchorPortalTransparencyPercent(cfg) < 100;
    }

    private static void emitProcessedQuad(QuadEmitter emitter, QuadView quad, Anchor2Config cfg) {
        class_2350 face = quad.nominalFace();
        boolean subdivide = shouldSubdivideFace(face, cfg);
        if (!subdivide) {
            // The full 0..1 range reproduces the quad's own corners, but writeVertex still
            // recolors it, so unsubdivided faces get tinted too.
            emitInterpolatedQuad(emitter, quad, cfg, 0.0f, 1.0f, 0.0f, 1.0f);
            return;
        }

        // Each step is 1/16 = 0.0625; cell x = 3, y = 5 covers s 0.1875..0.25 and t 0.3125..0.375.
        float step = 1.0f / HORIZONTAL_SUBDIVISIONS;
        for (int y = 0; y < HORIZONTAL_SUBDIVISIONS; y++) {
            float t0 = y * step;
            float t1 = (y + 1) * step;
            for (int x = 0; x < HORIZONTAL_SUBDIVISIONS; x++) {
                float s0 = x * step;
                float s1 = (x + 1) * step;
                emitInterpolatedQuad(emitter, quad, cfg, s0, s1, t0, t1);
            }
        }
    }

    /**
     * copyFrom carries over the source's non-vertex data, and each vertex is then overwritten;
     * target order (s0,t0), (s1,t0), (s1,t1), (s0,t1) matches bilerp's a00, a10, a11, a01 corners,
     * which keeps the source's winding.
     */
    private static void emitInterpolatedQuad(QuadEmitter emitter, QuadView source, Anchor2Config cfg, float s0, float s1, float t0, float t1) {
        emitter.copyFrom(source);
        writeVertex(emitter, source, cfg, 0, s0, t0);
        writeVertex(emitter, source, cfg, 1, s1, t0);
        writeVertex(emitter, source, cfg, 2, s1, t1);
        writeVertex(emitter, source, cfg, 3, s0, t1);
        emitter.emit();
    }

    private static void writeVertex(QuadEmitter emitter, QuadView source, Anchor2Config cfg, int targetVertex, float s, float t) {
        float x = bilerp(source.x(0), source.x(1), source.x(2), source.x(3), s, t);
        float y = bilerp(source.y(0), source.y(1), source.y(2), source.y(3), s, t);
        float z = bilerp(source.z(0), source.z(1), source.z(2), source.z(3), s, t);
        emitter.pos(targetVertex, x, y, z);

        float u = bilerp(source.u(0), source.u(1), source.u(2), source.u(3), s, t);
        float v = bilerp(source.v(0), source.v(1), source.v(2), source.v(3), s, t);
        emitter.uv(targetVertex, u, v);

        int color = bilerpColor(source.color(0), source.color(1), source.color(2), source.color(3), s, t);
        // The tint is evaluated at the interpolated position, which is what lets the blend change
        // from cell to cell.
        color = Anchor2TintLogic.applyArgb(color, 1.0f, cfg, x, y, z, source.nominalFace(), source.nominalFace() != null);
        emitter.color(targetVertex, color);

        // The two 16-bit lightmap halves are interpolated separately, so a value in the low half
        // cannot carry into the high half.
        int light = bilerpLight(source.lightmap(0), source.lightmap(1), source.lightmap(2), source.lightmap(3), s, t);
        emitter.lightmap(targetVertex, light);

        // Normals are written only when at least one source vertex has one; otherwise the copied
        // normal state is left as it is.
        if (source.hasNormal(0) || source.hasNormal(1) || source.hasNormal(2) || source.hasNormal(3)) {
            float nx = bilerp(source.normalX(0), source.normalX(1), source.normalX(2), source.normalX(3), s, t);
            float ny = bilerp(source.normalY(0), source.normalY(1), source.normalY(2), source.normalY(3), s, t);
            float nz = bilerp(source.normalZ(0), source.normalZ(1), source.normalZ(2), source.normalZ(3), s, t);
            emitter.normal(targetVertex, nx, ny, nz);
        }
    }

    /**
     * Returns null when the client or its method_1541 result is null, and emitPreviewReplacement
     * then emits nothing.
     */
    private static class_1087 getReplacementModel(class_2680 replacementState) {
        class_310 client = class_310.method_1551();
        if (client == null) return null;
        if (client.method_1541() == null) return null;
        return client.method_1541().method_3349(replacementState);
    }

    /**
     * Each of the four vertices is tinted using its own position, so the color can vary across the
     * quad without subdividing it.
     */
    private static void transformColors(MutableQuadView quad, Anchor2Config cfg) {
        class_2350 face = quad.nominalFace();
        for (int v = 0; v < 4; v++) {
            int color = quad.color(v);
            color = Anchor2TintLogic.applyArgb(color, 1.0f, cfg,
                    quad.x(v), quad.y(v), quad.z(v), face, face != null);
            quad.color(v, color);
        }
    }

    private static int clamp255(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    /**
     * Corners are a00 (s=0,t=0), a10 (1,0), a11 (1,1), a01 (0,1); with 0, 10, 20, 10 at s = t =
     * 0.5, bottom = 5, top = 15, result = 10.
     */
    private static float bilerp(float a00, float a10, float a11, float a01, float s, float t) {
        float bottom = lerp(a00, a10, s);
        float top = lerp(a01, a11, s);
        return lerp(bottom, top, t);
    }

    /**
     * Each 8-bit ARGB channel is blended on its own; blending the packed int would bleed between
     * channels.
     */
    private static int bilerpColor(int c00, int c10, int c11, int c01, float s, float t) {
        int a = bilerpChannel((c00 >>> 24) & 0xFF, (c10 >>> 24) & 0xFF, (c11 >>> 24) & 0xFF, (c01 >>> 24) & 0xFF, s, t);
        int r = bilerpChannel((c00 >>> 16) & 0xFF, (c10 >>> 16) & 0xFF, (c11 >>> 16) & 0xFF, (c01 >>> 16) & 0xFF, s, t);
        int g = bilerpChannel((c00 >>> 8) & 0xFF, (c10 >>> 8) & 0xFF, (c11 >>> 8) & 0xFF, (c01 >>> 8) & 0xFF, s, t);
        int b = bilerpChannel(c00 & 0xFF, c10 & 0xFF, c11 & 0xFF, c01 & 0xFF, s, t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int bilerpLight(int l00, int l10, int l11, int l01, float s, float t) {
        int u = bilerpChannel(l00 & 0xFFFF, l10 & 0xFFFF, l11 & 0xFFFF, l01 & 0xFFFF, s, t);
        int v = bilerpChannel((l00 >>> 16) & 0xFFFF, (l10 >>> 16) & 0xFFFF, (l11 >>> 16) & 0xFFFF, (l01 >>> 16) & 0xFFFF, s, t);
        return u | (v << 16);
    }

    /**
     * Rounds to the nearest integer, so the result stays within the range of the inputs.
     */
    private static int bilerpChannel(int c00, int c10, int c11, int c01, float s, float t) {
        return Math.round(bilerp(c00, c10, c11, c01, s, t));
    }

    private static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }
}
