/*
 * Draws an animated glint overlay on a cube. One path works in a local space projected through a
 * matrix, and the other emits absolute coordinates around a block position. Each public entry
 * reads the texture and style from Anchor2Visibility on every call and falls back to the vanilla
 * glint texture. It gets a buffer for the linear layer, blends the tint toward white, and converts
 * colour and alpha to 0–255. It then turns scale into cube bounds and draws either six solid faces
 * or six framed outlines. Every quad passes through faceLocal or faceWorld, which give each vertex
 * a UV from glintUv based on position and time.
 */
package me.elroto.customanchors.render;

import me.elroto.customanchors.Anchor2Visibility;
import me.elroto.customanchors.config.Anchor2GlintStyle;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

import org.joml.Matrix4f;

/**
 * Static-only utility. The private constructor blocks instances, and the class holds no state
 * apart from its two constants.
 */
public final class Anchor2CustomGlint {
    private Anchor2CustomGlint() {}

    // Fallback texture when no custom glint texture is configured.
    private static final class_2960 VANILLA_GLINT_TEX =
        class_2960.method_60655("minecraft", "textures/misc/enchanted_item_glint.png");

    // Pushes the world-space glint slightly outside the block to avoid z-fighting.
    private static final float OVERLAY_EPSILON = 0.002f;

    // Immediate consumer variant; delegates to the generic overload.
    public static void renderLocal(class_4597.class_4598 consumers, Matrix4f pm, float scale,
        float alpha, boolean tint, int tintRgb, int tintAmt, long tick, float tickDelta) {
        // The cast only selects the general overload below. The call adds no behaviour of its own.
        renderLocal((class_4597) consumers, pm, scale, alpha, tint, tintRgb, tintAmt, tick, tickDelta);
    }

    public static void renderLocal(class_4597 consumers, Matrix4f pm, float scale, float alpha,
        boolean tint, int tintRgb, int tintAmt, long tick, float tickDelta) {
        // Passes zero UV offsets, so the scrolling pattern is sampled at the vertices' own local
        // coordinates.
        renderLocalInternal(consumers, pm, scale, alpha, tint, tintRgb, tintAmt, tick, tickDelta, 0f, 0f, 0f);
    }

    // Preview path with an extra offset applied to the UV projection.
    public static void renderLocalPreview(class_4597 consumers, Matrix4f pm, float scale, float alpha,
        boolean tint, int tintRgb, int tintAmt, long tick, float tickDelta,
        float uvOffsetX, float uvOffsetY, float uvOffsetZ) {
        // The three offsets are added only to the positions fed to glintUv and never to vertex
        // positions. A preview can therefore show a shifted patch of the pattern on the same
        // geometry.
        renderLocalInternal(consumers, pm, scale, alpha, tint, tintRgb, tintAmt, tick, tickDelta,
            uvOffsetX, uvOffsetY, uvOffsetZ);
    }

    /**
     * Shared body of the local entries. It resolves the texture and buffer, computes colour, alpha
     * and bounds, then dispatches on style. Unlike renderWorld, it does not push the bounds out by
     * OVERLAY_EPSILON.
     */
    private static void renderLocalInternal(class_4597 consumers, Matrix4f pm, float scale,
        float alpha, boolean tint, int tintRgb, int tintAmt, long tick, float tickDelta,
        float uvOffsetX, float uvOffsetY, float uvOffsetZ) {
        class_2960 tex = Anchor2Visibility.getGlintTextureId();
        // A null texture id from the visibility settings means none is configured, so the vanilla
        // glint path is used instead.
        if (tex == null) tex = VANILLA_GLINT_TEX;
        // The layer is looked up per texture id, and the buffer returned for it receives every
        // vertex this call writes.
        class_1921 layer = Anchor2GlintLinearLayer.get(tex);
        class_4588 vc = consumers.method_73477(layer);

        // Starts at white. When tinting is on and tintAmt is positive, each channel becomes a
        // linear mix between white and the tint colour, weighted by tintAmt as a percentage.
        float r = 1f, g = 1f, b = 1f;
        if (tint && tintAmt > 0) {
            // Splits 0xRRGGBB into channels in 0..1. The shifts use >>>, and masking with 0xFF
            // drops any alpha byte in the top bits.
            float tr = ((tintRgb >>> 16) & 0xFF) / 255f;
            float tg = ((tintRgb >>> 8) & 0xFF) / 255f;
            float tb = (tintRgb & 0xFF) / 255f;
            // Clamps the percentage, so tintAmt 250 acts like 100. For example, tintRgb 0x0000FF
            // with tintAmt 25 gives t 0.25 and inv 0.75, so r = g = 0.75 and b = 1.
            float t = clamp01(tintAmt / 100f);
            float inv = 1f - t;
            r = inv + t * tr;
            g = inv + t * tg;
            b = inv + t * tb;
        }

        // Converts to 0–255 with rounding. The 25% blue example above becomes 191, 191, 255, and
        // with tinting off all three stay 255.
        int cr = clamp255(Math.round(r * 255f));
        int cg = clamp255(Math.round(g * 255f));
        int cb = clamp255(Math.round(b * 255f));
        // Alpha is clamped to 0..1 before scaling, so 0.5 becomes 128 after rounding 127.5 and 1.7
        // becomes 255. A NaN alpha passes through clamp01 unchanged, and Math.round turns it into
        // 0.
        int ca = clamp255(Math.round(clamp01(alpha) * 255f));

        // Every vertex gets the same light and overlay values, so the result does not vary with
        // the block's surroundings.
        int light = RotatingBlockGuiElementRenderer.FULL_LIGHT;
        int overlay = class_4608.field_21444;

        // Centres the cube on 0.5 in each axis. Scale 1 spans 0..1 and scale 0.5 spans 0.25..0.75.
        float min = 0.5f - 0.5f * scale;
        float max = 0.5f + 0.5f * scale;

        Anchor2GlintStyle style = Anchor2Visibility.getGlintStyle();
        // Only FANCY selects the outline. Any other style value, including null, draws the solid
        // cube.
        if (style == Anchor2GlintStyle.FANCY) {
            renderFancyOutlineLocal(vc, pm, min, max, tick, tickDelta, cr, cg, cb, ca, light, overlay, uvOffsetX, uvOffsetY, uvOffsetZ);
        } else {
            renderCubeLocal(vc, pm, min, max, tick, tickDelta, cr, cg, cb, ca, light, overlay, uvOffsetX, uvOffsetY, uvOffsetZ);
        }
    }

    // World path.
    public static void renderWorld(class_4597 consumers, float bx, float by, float bz,
        float scale, float alpha, boolean tint, int tintRgb, int tintAmt, long tick, float tickDelta) {
        // Same texture, layer, colour and alpha steps as renderLocalInternal. Only the bounds and
        // the emit helpers differ.
        class_2960 tex = Anchor2Visibility.getGlintTextureId();
        if (tex == null) tex = VANILLA_GLINT_TEX;
        class_1921 layer = Anchor2GlintLinearLayer.get(tex);
        class_4588 vc = consumers.method_73477(layer);

        float r = 1f, g = 1f, b = 1f;
        if (tint && tintAmt > 0) {
            float tr = ((tintRgb >>> 16) & 0xFF) / 255f;
            float tg = ((tintRgb >>> 8) & 0xFF) / 255f;
            float tb = (tintRgb & 0xFF) / 255f;
            float t = clamp01(tintAmt / 100f);
            float inv = 1f - t;
            r = inv + t * tr;
            g = inv + t * tg;
            b = inv + t * tb;
        }

        int cr = clamp255(Math.round(r * 255f));
        int cg = clamp255(Math.round(g * 255f));
        int cb = clamp255(Math.round(b * 255f));
        int ca = clamp255(Math.round(clamp01(alpha) * 255f));

        int light = RotatingBlockGuiElementRenderer.FULL_LIGHT;
        int overlay = class_4608.field_21444;

        // Widens the cube on every side so the overlay sits just outside a full block's faces. At
        // scale 1 the bounds are -0.002..1.002.
        float min = 0.5f - 0.5f * scale - OVERLAY_EPSILON;
        float max = 0.5f + 0.5f * scale + OVERLAY_EPSILON;

        Anchor2GlintStyle style = Anchor2Visibility.getGlintStyle();
        if (style == Anchor2GlintStyle.FANCY) {
            // Passes the block origin instead of a matrix. The helpers add bx, by, bz to every
            // corner themselves.
            renderFancyOutlineWorld(vc, bx, by, bz, min, max, tick, tickDelta, cr, cg, cb, ca, light, overlay);
        } else {
            renderCubeWorld(vc, bx, by, bz, min, max, tick, tickDelta, cr, cg, cb, ca, light, overlay);
        }
    }

    public static void renderWorld(class_4597 consumers, double bx, double by, double bz,
        float scale, float alpha, boolean tint, int tintRgb, int tintAmt, long tick, float tickDelta) {
        // Narrows the double coordinates to float and delegates. Large world coordinates lose
        // fractional precision in this cast.
        renderWorld(consumers, (float) bx, (float) by, (float) bz, scale, alpha, tint, tintRgb, tintAmt, tick, tickDelta);
    }

    /**
     * Draws six quads from the two bounds, in this order: z=min, z=max, x=min, x=max, y=max,
     * y=min. Each quad lists its four corners as x, y, z triples.
     */
    private static void renderCubeLocal(class_4588 vc, Matrix4f pm, float min, float max,
        long tick, float tickDelta, int r, int g, int b, int a, int lightPacked, int overlayPacked,
        float uvOffsetX, float uvOffsetY, float uvOffsetZ) {
        faceLocal(vc, pm,
            min, min, min, max, min, min, max, max, min, min, max, min,
            tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);

        faceLocal(vc, pm,
            max, min, max, min, min, max, min, max, max, max, max, max,
            tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);

        faceLocal(vc, pm,
            min, min, max, min, min, min, min, max, min, min, max, max,
            tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);

        faceLocal(vc, pm,
            max, min, min, max, min, max, max, max, max, max, max, min,
            tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);

        faceLocal(vc, pm,
            min, max, min, max, max, min, max, max, max, min, max, max,
            tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);

        faceLocal(vc, pm,
            min, min, max, max, min, max, max, min, min, min, min, min,
            tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
    }

    /**
     * Uses the same corner lists and order as renderCubeLocal, but offset by the block position
     * instead of transformed by a matrix.
     */
    private static void renderCubeWorld(class_4588 vc, float bx, float by, float bz,
        float min, float max, long tick, float tickDelta, int r, int g, int b, int a,
        int lightPacked, int overlayPacked) {
        faceWorld(vc, bx, by, bz,
            min, min, min, max, min, min, max, max, min, min, max, min,
            tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);

        faceWorld(vc, bx, by, bz,
            max, min, max, min, min, max, min, max, max, max, max, max,
            tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);

        faceWorld(vc, bx, by, bz,
            min, min, max, min, min, min, min, max, min, min, max, max,
            tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);

        faceWorld(vc, bx, by, bz,
            max, min, min, max, min, max, max, max, max, max, max, min,
            tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);

        faceWorld(vc, bx, by, bz,
            min, max, min, max, max, min, max, max, max, min, max, max,
            tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);

        faceWorld(vc, bx, by, bz,
            min, min, max, max, min, max, max, min, min, min, min, min,
            tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
    }

    /**
     * Instead of filling faces, draws a frame of strips of width w along the edges of each of the
     * six faces.
     */
    private static void renderFancyOutlineLocal(class_4588 vc, Matrix4f pm, float min, float max,
        long tick, float tickDelta, int r, int g, int b, int a, int lightPacked, int overlayPacked,
        float uvOffsetX, float uvOffsetY, float uvOffsetZ) {
        // The border is 6% of the cube's edge length, with a floor of 0.0025. Local scale 1 gives
        // 0.06, while scale 0.02 gives 0.0012 and is raised to 0.0025.
        float w = (max - min) * 0.06f;
        if (w < 0.0025f) w = 0.0025f;

        // Each call passes two opposite corners of one face, and exactly one axis is equal between
        // them. The order is z=min, z=max, x=min, x=max, y=max, y=min, matching the solid cube.
        borderFaceLocal(vc, pm, min, min, min, max, max, min, w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
        borderFaceLocal(vc, pm, min, min, max, max, max, max, w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
        borderFaceLocal(vc, pm, min, min, min, min, max, max, w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
        borderFaceLocal(vc, pm, max, min, min, max, max, max, w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
        borderFaceLocal(vc, pm, min, max, min, max, max, max, w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
        borderFaceLocal(vc, pm, min, min, min, max, min, max, w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
    }

    private static void renderFancyOutlineWorld(class_4588 vc, float bx, float by, float bz,
        float min, float max, long tick, float tickDelta, int r, int g, int b, int a,
        int lightPacked, int overlayPacked) {
        // Same width rule as the local outline. With the world epsilon, scale 1 spans 1.004, so w
        // is about 0.06024.
        float w = (max - min) * 0.06f;
        if (w < 0.0025f) w = 0.0025f;

        borderFaceWorld(vc, bx, by, bz, min, min, min, max, max, min, w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
        borderFaceWorld(vc, bx, by, bz, min, min, max, max, max, max, w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
        borderFaceWorld(vc, bx, by, bz, min, min, min, min, max, max, w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
        borderFaceWorld(vc, bx, by, bz, max, min, min, max, max, max, w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
        borderFaceWorld(vc, bx, by, bz, min, max, min, max, max, max, w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
        borderFaceWorld(vc, bx, by, bz, min, min, min, max, min, max, w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
    }

    /**
     * Sorts the corners per axis, then picks the axis whose min equals max as the face plane. It
     * emits four strips: one along each end of the first in-plane axis, then two side strips
     * between them. The side strips start and stop w inside those ends, so the corners are not
     * drawn twice.
     */
    private static void borderFaceLocal(class_4588 vc, Matrix4f pm, float x0, float y0, float z0, float x1, float y1, float z1, float w,
        long tick, float tickDelta, int r, int g, int b, int a, int lightPacked, int overlayPacked,
        float uvOffsetX, float uvOffsetY, float uvOffsetZ) {
        float minX = Math.min(x0, x1), maxX = Math.max(x0, x1);
        float minY = Math.min(y0, y1), maxY = Math.max(y0, y1);
        float minZ = Math.min(z0, z1), maxZ = Math.max(z0, z1);

        // Face lies in a z plane. The strips run along x at the bottom and top, and the side
        // strips run along y between minY+w and maxY-w.
        if (minZ == maxZ) {
            float z = minZ;
            faceLocal(vc, pm, minX, minY, z, maxX, minY, z, maxX, minY + w, z, minX, minY + w, z, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
            faceLocal(vc, pm, minX, maxY - w, z, maxX, maxY - w, z, maxX, maxY, z, minX, maxY, z, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
            faceLocal(vc, pm, minX, minY + w, z, minX + w, minY + w, z, minX + w, maxY - w, z, minX, maxY - w, z, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
            faceLocal(vc, pm, maxX - w, minY + w, z, maxX, minY + w, z, maxX, maxY - w, z, maxX - w, maxY - w, z, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
        } else if (minX == maxX) {
            float x = minX;
            faceLocal(vc, pm, x, minY, minZ, x, minY, maxZ, x, minY + w, maxZ, x, minY + w, minZ, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
            faceLocal(vc, pm, x, maxY - w, minZ, x, maxY - w, maxZ, x, maxY, maxZ, x, maxY, minZ, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
            faceLocal(vc, pm, x, minY + w, minZ, x, minY + w, minZ + w, x, maxY - w, minZ + w, x, maxY - w, minZ, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
            faceLocal(vc, pm, x, minY + w, maxZ - w, x, minY + w, maxZ, x, maxY - w, maxZ, x, maxY - w, maxZ - w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
        } else {
            // Face lies in a y plane. If y is not actually flat, the top y is used. The strips run
            // along x at the low and high z ends, and the side strips fill the z range between
            // them.
            float y = (minY == maxY) ? minY : maxY;
            faceLocal(vc, pm, minX, y, minZ, maxX, y, minZ, maxX, y, minZ + w, minX, y, minZ + w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
            faceLocal(vc, pm, minX, y, maxZ - w, maxX, y, maxZ - w, maxX, y, maxZ, minX, y, maxZ, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
            faceLocal(vc, pm, minX, y, minZ + w, minX + w, y, minZ + w, minX + w, y, maxZ - w, minX, y, maxZ - w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
            faceLocal(vc, pm, maxX - w, y, minZ + w, maxX, y, minZ + w, maxX, y, maxZ - w, maxX - w, y, maxZ - w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked, uvOffsetX, uvOffsetY, uvOffsetZ);
        }
    }

    /**
     * Same strip layout as borderFaceLocal. Every strip goes through faceWorld, so corners are
     * offset by the block position.
     */
    private static void borderFaceWorld(class_4588 vc, float bx, float by, float bz, float x0, float y0, float z0, float x1, float y1, float z1, float w,
        long tick, float tickDelta, int r, int g, int b, int a, int lightPacked, int overlayPacked) {
        float minX = Math.min(x0, x1), maxX = Math.max(x0, x1);
        float minY = Math.min(y0, y1), maxY = Math.max(y0, y1);
        float minZ = Math.min(z0, z1), maxZ = Math.max(z0, z1);

        if (minZ == maxZ) {
            float z = minZ;
            faceWorld(vc, bx, by, bz, minX, minY, z, maxX, minY, z, maxX, minY + w, z, minX, minY + w, z, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
            faceWorld(vc, bx, by, bz, minX, maxY - w, z, maxX, maxY - w, z, maxX, maxY, z, minX, maxY, z, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
            faceWorld(vc, bx, by, bz, minX, minY + w, z, minX + w, minY + w, z, minX + w, maxY - w, z, minX, maxY - w, z, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
            faceWorld(vc, bx, by, bz, maxX - w, minY + w, z, maxX, minY + w, z, maxX, maxY - w, z, maxX - w, maxY - w, z, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
        } else if (minX == maxX) {
            float x = minX;
            faceWorld(vc, bx, by, bz, x, minY, minZ, x, minY, maxZ, x, minY + w, maxZ, x, minY + w, minZ, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
            faceWorld(vc, bx, by, bz, x, maxY - w, minZ, x, maxY - w, maxZ, x, maxY, maxZ, x, maxY, minZ, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
            faceWorld(vc, bx, by, bz, x, minY + w, minZ, x, minY + w, minZ + w, x, maxY - w, minZ + w, x, maxY - w, minZ, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
            faceWorld(vc, bx, by, bz, x, minY + w, maxZ - w, x, minY + w, maxZ, x, maxY - w, maxZ, x, maxY - w, maxZ - w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
        } else {
            float y = (minY == maxY) ? minY : maxY;
            faceWorld(vc, bx, by, bz, minX, y, minZ, maxX, y, minZ, maxX, y, minZ + w, minX, y, minZ + w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
            faceWorld(vc, bx, by, bz, minX, y, maxZ - w, maxX, y, maxZ - w, maxX, y, maxZ, minX, y, maxZ, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
            faceWorld(vc, bx, by, bz, minX, y, minZ + w, minX + w, y, minZ + w, minX + w, y, maxZ - w, minX, y, maxZ - w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
            faceWorld(vc, bx, by, bz, maxX - w, y, minZ + w, maxX, y, minZ + w, maxX, y, maxZ - w, maxX - w, y, maxZ - w, tick, tickDelta, r, g, b, a, lightPacked, overlayPacked);
        }
    }

    /**
     * Emits one quad as four vertices in the given order. Each vertex is transformed by pm, with
     * one colour, the scrolling UV, overlay, light and an upward-down normal shared by all four.
     */
    private static void faceLocal(class_4588 vc, Matrix4f pm,
        float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3,
        long tick, float tickDelta, int r, int g, int b, int a, int lightPacked, int overlayPacked,
        float uvOffsetX, float uvOffsetY, float uvOffsetZ) {
        // Normal fixed to -Y.
        float[] uv = new float[2];
        // UV is sampled at the untransformed local corner plus the preview offset. The pattern
        // therefore stays fixed to the cube, whatever pm does to its position.
        glintUv(uv, x0 + uvOffsetX, y0 + uvOffsetY, z0 + uvOffsetZ, tick, tickDelta);
        // Overlay and light arrive packed in one int each. They are split into low and high 16-bit
        // halves and passed as two components.
        vc.method_22918(pm, x0, y0, z0).method_1336(r, g, b, a).method_22913(uv[0], uv[1])
            .method_60796(overlayPacked & 0xFFFF, (overlayPacked >>> 16) & 0xFFFF)
            .method_22921(lightPacked & 0xFFFF, (lightPacked >>> 16) & 0xFFFF)
            .method_22914(0f, -1f, 0f);

        glintUv(uv, x1 + uvOffsetX, y1 + uvOffsetY, z1 + uvOffsetZ, tick, tickDelta);
        vc.method_22918(pm, x1, y1, z1).method_1336(r, g, b, a).method_22913(uv[0], uv[1])
            .method_60796(overlayPacked & 0xFFFF, (overlayPacked >>> 16) & 0xFFFF)
            .method_22921(lightPacked & 0xFFFF, (lightPacked >>> 16) & 0xFFFF)
            .method_22914(0f, -1f, 0f);

        glintUv(uv, x2 + uvOffsetX, y2 + uvOffsetY, z2 + uvOffsetZ, tick, tickDelta);
        vc.method_22918(pm, x2, y2, z2).method_1336(r, g, b, a).method_22913(uv[0], uv[1])
            .method_60796(overlayPacked & 0xFFFF, (overlayPacked >>> 16) & 0xFFFF)
            .method_22921(lightPacked & 0xFFFF, (lightPacked >>> 16) & 0xFFFF)
            .method_22914(0f, -1f, 0f);

        glintUv(uv, x3 + uvOffsetX, y3 + uvOffsetY, z3 + uvOffsetZ, tick, tickDelta);
        vc.method_22918(pm, x3, y3, z3).method_1336(r, g, b, a).method_22913(uv[0], uv[1])
            .method_60796(overlayPacked & 0xFFFF, (overlayPacked >>> 16) & 0xFFFF)
            .method_22921(lightPacked & 0xFFFF, (lightPacked >>> 16) & 0xFFFF)
            .method_22914(0f, -1f, 0f);
    }

    /**
     * World counterpart of faceLocal. Positions are absolute, no matrix is applied, and overlay
     * and light are passed still packed.
     */
    private static void faceWorld(class_4588 vc, float bx, float by, float bz,
        float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3,
        long tick, float tickDelta, int r, int g, int b, int a, int lightPacked, int overlayPacked) {
        // Normal fixed to -Y.
        float[] uv = new float[2];
        // UV comes from the absolute position. With the same tick, any point in space gets the
        // same UV, so the pattern lines up across adjacent blocks.
        glintUv(uv, bx + x0, by + y0, bz + z0, tick, tickDelta);
        vc.method_22912(bx + x0, by + y0, bz + z0).method_1336(r, g, b, a).method_22913(uv[0], uv[1])
            .method_22922(overlayPacked).method_60803(lightPacked).method_22914(0f, -1f, 0f);

        glintUv(uv, bx + x1, by + y1, bz + z1, tick, tickDelta);
        vc.method_22912(bx + x1, by + y1, bz + z1).method_1336(r, g, b, a).method_22913(uv[0], uv[1])
            .method_22922(overlayPacked).method_60803(lightPacked).method_22914(0f, -1f, 0f);

        glintUv(uv, bx + x2, by + y2, bz + z2, tick, tickDelta);
        vc.method_22912(bx + x2, by + y2, bz + z2).method_1336(r, g, b, a).method_22913(uv[0], uv[1])
            .method_22922(overlayPacked).method_60803(lightPacked).method_22914(0f, -1f, 0f);

        glintUv(uv, bx + x3, by + y3, bz + z3, tick, tickDelta);
        vc.method_22912(bx + x3, by + y3, bz + z3).method_1336(r, g, b, a).method_22913(uv[0], uv[1])
            .method_22922(overlayPacked).method_60803(lightPacked).method_22914(0f, -1f, 0f);
    }

    // Planar UV projection from position, scrolling over time.
    private static void glintUv(float[] out, float x, float y, float z, long tick, float tickDelta) {
        // Time combines the whole tick and the partial-tick fraction, so the scroll moves smoothly
        // between ticks. The factor 0.02 makes 50 ticks one unit of t.
        float t = (tick + tickDelta) * 0.02f;
        // U projects along the x+z diagonal and V along the x+y diagonal, each scaled by 0.65. U
        // scrolls 0.9 and V scrolls 0.35 per unit of t. For example, tick 100 with delta 0.5 gives
        // t = 2.01. At (1,0,0) this yields u = 0.65 + 1.809 = 2.459 and v = 0.65 + 0.7035 =
        // 1.3535.
        float u = (x + z) * 0.65f + t * 0.9f;
        float v = (y + x) * 0.65f + t * 0.35f;
        // Writes into the caller's two-element array, overwriting it in place. Each call must
        // therefore be followed by reading both values before the next call reuses the array.
        out[0] = u;
        out[1] = v;
    }

    /**
     * Limits to 0..1. Because a NaN input fails both comparisons, it is returned unchanged.
     */
    private static float clamp01(float v) {
        if (v < 0f) return 0f;
        if (v > 1f) return 1f;
        return v;
    }

    /**
     * Limits rounded channel values to 0..255, so out-of-range floats cannot wrap when they become
     * colour bytes.
     */
    private static int clamp255(int v) {
        if (v < 0) return 0;
        if (v > 255) return 255;
        return v;
    }
}
