/*
 * Wraps another vertex consumer and rewrites every color it is handed. Positions, texture
 * coordinates, normals and width pass through unchanged. The path each color takes depends on
 * whether set received an anchor config. With a config, the color is packed as ARGB and handed to
 * Anchor2TintLogic.applyArgb along with the alpha multiplier and a position. Without one, each
 * channel is scaled by applyTint and alpha by alphaMul. Position calls store the last vertex
 * position in the pending fields for later color calls, and set must run before any other method
 * because delegate starts out null.
 */
package me.elroto.customanchors.render;

import me.elroto.customanchors.config.Anchor2Config;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2350;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_777;

import org.joml.Matrix4fc;
import org.joml.Vector3fc;

/**
 * Vertex consumer wrapper that applies uniform alpha multiplication and tint without changing vertex layout.
 */
public final class TintAlphaVertexConsumer implements class_4588 {

    /**
     * Read once at class load. When the vulkanmod mod is present, packed integer colors are
     * treated as ABGR, and transformPacked swaps red and blue on the way in and again on the way
     * out.
     */
    private static final boolean USE_ABGR = FabricLoader.getInstance().isModLoaded("vulkanmod");

    private class_4588 delegate;
    private float alphaMul;
    private boolean tintEnabled;
    private int tintRgb;
    private int tintAmt;
    private Anchor2Config anchorTintConfig;

    /**
     * Last position passed to a position call. The packed and per-vertex color calls hand it to
     * the anchor logic, since those calls carry no position of their own.
     */
    private float pendingX;
    private float pendingY;
    private float pendingZ;

    /**
     * Overload with no anchor config, so every color takes the plain tint and alpha path.
     */
    public TintAlphaVertexConsumer set(class_4588 delegate, float alphaMul, boolean tintEnabled, int tintRgb, int tintAmt) {
        return set(delegate, alphaMul, tintEnabled, tintRgb, tintAmt, null);
    }

    /**
     * Re-arms this wrapper and returns it for chaining, so one instance can serve another
     * delegate. The tint color keeps only its low 24 bits and the amount is clamped to 0..100: 150
     * becomes 100, and -5 becomes 0, which switches the tint off in applyTint.
     */
    public TintAlphaVertexConsumer set(
            class_4588 delegate,
            float alphaMul,
            boolean tintEnabled,
            int tintRgb,
            int tintAmt,
            Anchor2Config anchorTintConfig
    ) {
        this.delegate = delegate;
        this.alphaMul = alphaMul;
        this.tintEnabled = tintEnabled;
        this.tintRgb = tintRgb & 0xFFFFFF;
        this.tintAmt = clampInt(tintAmt, 0, 100);
        this.anchorTintConfig = anchorTintConfig;
        // Resets the stored position to the midpoint of a unit cube. This gives a color set before
        // any position call a defined position, instead of one left over from an earlier use.
        this.pendingX = 0.5F;
        this.pendingY = 0.5F;
        this.pendingZ = 0.5F;
        return this;
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        // Stores the raw local coordinates before forwarding. The matrix overloads below also
        // store the untransformed values, not the transformed ones.
        this.pendingX = x;
        this.pendingY = y;
        this.pendingZ = z;
        delegate.method_22912(x, y, z);
        return this;
    }

    @Override
    public class_4588 method_22918(Matrix4fc matrix, float x, float y, float z) {
        this.pendingX = x;
        this.pendingY = y;
        this.pendingZ = z;
        delegate.method_22918(matrix, x, y, z);
        return this;
    }

    @Override
    public class_4588 method_56824(class_4587.class_4665 matrix, float x, float y, float z) {
        this.pendingX = x;
        this.pendingY = y;
        this.pendingZ = z;
        delegate.method_56824(matrix, x, y, z);
        return this;
    }

    @Override
    public void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
        this.pendingX = x;
        this.pendingY = y;
        this.pendingZ = z;
        // Whole vertex in one call: the packed color goes through transformPacked with this call's
        // own position, so the ABGR swap and either tint path apply here as well.
        delegate.method_23919(x, y, z, transformPacked(color, x, y, z), u, v, overlay, light, normalX, normalY, normalZ);
    }

    @Override
    public void method_22919(class_4587.class_4665 matrixEntry, class_777 quad, float red, float green, float blue, float alpha, int light, int overlay) {
        // Quad path: the anchor logic gets the average of the quad's four corner positions and the
        // quad's face, with the flag false when the quad reports no face. For example, corners at
        // x = 0, 1, 1, 0 give a center x of 0.5.
        if (anchorTintConfig != null) {
            float centerX = 0f;
            float centerY = 0f;
            float centerZ = 0f;
            for (int i = 0; i < 4; i++) {
                Vector3fc pos = quad.method_76648(i);
                centerX += pos.x();
                centerY += pos.y();
                centerZ += pos.z();
            }
            centerX *= 0.25f;
            centerY *= 0.25f;
            centerZ *= 0.25f;

            class_2350 face = quad.comp_3723();
            // Float channels are rounded into 0..255 and packed as ARGB, so red 1.0 becomes 0xFF
            // in bits 16..23. The result is unpacked back to floats, which quantizes colors to
            // steps of 1/255.
            int baseArgb = (clamp255(Math.round(alpha * 255f)) << 24)
                    | (clamp255(Math.round(red * 255f)) << 16)
                    | (clamp255(Math.round(green * 255f)) << 8)
                    | clamp255(Math.round(blue * 255f));
            int tinted = Anchor2TintLogic.applyArgb(
                    baseArgb,
                    alphaMul,
                    anchorTintConfig,
                    centerX,
                    centerY,
                    centerZ,
                    face,
                    face != null
            );
            delegate.method_22919(
                    matrixEntry,
                    quad,
                    ((tinted >>> 16) & 0xFF) / 255f,
                    ((tinted >>> 8) & 0xFF) / 255f,
                    (tinted & 0xFF) / 255f,
                    ((tinted >>> 24) & 0xFF) / 255f,
                    light,
                    overlay
            );
            return;
        }

        // Without a config, the tint scales red, green and blue, and alpha is multiplied then
        // clamped to 0..1; alpha 0.8 with multiplier 0.5 gives 0.4.
        float r = applyTint(red, 16);
        float g = applyTint(green, 8);
        float b = applyTint(blue, 0);
        float a = clamp01(alpha * alphaMul);
        delegate.method_22919(matrixEntry, quad, r, g, b, a, light, overlay);
    }

    @Override
    public void method_22920(class_4587.class_4665 matrixEntry, class_777 quad, float[] brightnesses, float red, float green, float blue, float alpha, int[] lights, int overlay) {
        // Same as the single-brightness quad path, except the brightness and light arrays are
        // passed through untouched.
        if (anchorTintConfig != null) {
            float centerX = 0f;
            float centerY = 0f;
            float centerZ = 0f;
            for (int i = 0; i < 4; i++) {
                Vector3fc pos = quad.method_76648(i);
                centerX += pos.x();
                centerY += pos.y();
                centerZ += pos.z();
            }
            centerX *= 0.25f;
            centerY *= 0.25f;
            centerZ *= 0.25f;

            class_2350 face = quad.comp_3723();
            int baseArgb = (clamp255(Math.round(alpha * 255f)) << 24)
                    | (clamp255(Math.round(red * 255f)) << 16)
                    | (clamp255(Math.round(green * 255f)) << 8)
                    | clamp255(Math.round(blue * 255f));
            int tinted = Anchor2TintLogic.applyArgb(
                    baseArgb,
                    alphaMul,
                    anchorTintConfig,
                    centerX,
                    centerY,
                    centerZ,
                    face,
                    face != null
            );
            delegate.method_22920(
                    matrixEntry,
                    quad,
                    brightnesses,
                    ((tinted >>> 16) & 0xFF) / 255f,
                    ((tinted >>> 8) & 0xFF) / 255f,
                    (tinted & 0xFF) / 255f,
                    ((tinted >>> 24) & 0xFF) / 255f,
                    lights,
                    overlay
            );
            return;
        }

        float r = applyTint(red, 16);
        float g = applyTint(green, 8);
        float b = applyTint(blue, 0);
        float a = clamp01(alpha * alphaMul);
        delegate.method_22920(matrixEntry, quad, brightnesses, r, g, b, a, lights, overlay);
    }

    @Override
    public class_4588 method_1336(int r, int g, int b, int a) {
        // Integer channels are packed as ARGB and sent to the anchor logic with the last recorded
        // position and no face.
        if (anchorTintConfig != null) {
            int packed = (a << 24) | (r << 16) | (g << 8) | b;
            int tinted = Anchor2TintLogic.applyArgb(
                    packed,
                    alphaMul,
                    anchorTintConfig,
                    pendingX,
                    pendingY,
                    pendingZ,
                    null,
                    false
            );
            delegate.method_1336(
                    (tinted >>> 16) & 0xFF,
                    (tinted >>> 8) & 0xFF,
                    tinted & 0xFF,
                    (tinted >>> 24) & 0xFF
            );
            return this;
        }

        // Channels are masked to 8 bits, tinted as fractions, then rounded back. Alpha is
        // multiplied directly in the 0..255 range, so 200 times 0.5 gives 100.
        float rf = applyTint((r & 0xFF) / 255f, 16);
        float gf = applyTint((g & 0xFF) / 255f, 8);
        float bf = applyTint((b & 0xFF) / 255f, 0);
        int rt = clamp255(Math.round(rf * 255f));
        int gt = clamp255(Math.round(gf * 255f));
        int bt = clamp255(Math.round(bf * 255f));
        int at = clamp255(Math.round((a & 0xFF) * alphaMul));
        delegate.method_1336(rt, gt, bt, at);
        return this;
    }

    @Override
    public class_4588 method_22915(float red, float green, float blue, float alpha) {
        if (anchorTintConfig != null) {
            // Float channels are quantized to 0..255 so the anchor logic receives a packed ARGB
            // int. The result is then converted back to fractions.
            int packed = (clamp255(Math.round(alpha * 255f)) << 24)
                    | (clamp255(Math.round(red * 255f)) << 16)
                    | (clamp255(Math.round(green * 255f)) << 8)
                    | clamp255(Math.round(blue * 255f));
            int tinted = Anchor2TintLogic.applyArgb(
                    packed,
                    alphaMul,
                    anchorTintConfig,
                    pendingX,
                    pendingY,
                    pendingZ,
                    null,
                    false
            );
            delegate.method_22915(
                    ((tinted >>> 16) & 0xFF) / 255f,
                    ((tinted >>> 8) & 0xFF) / 255f,
                    (tinted & 0xFF) / 255f,
                    ((tinted >>> 24) & 0xFF) / 255f
            );
            return this;
        }

        float r = applyTint(red, 16);
        float g = applyTint(green, 8);
        float b = applyTint(blue, 0);
        float a = clamp01(alpha * alphaMul);
        delegate.method_22915(r, g, b, a);
        return this;
    }

    @Override
    public class_4588 method_39415(int argb) {
        // A packed color carries no position, so the last recorded one is used.
        delegate.method_39415(transformPacked(argb, pendingX, pendingY, pendingZ));
        return this;
    }

    /**
     * The calls from here on carry no color and are forwarded as is. Each returns this rather than
     * the delegate's result, so a chained call keeps passing through the wrapper.
     */
    @Override
    public class_4588 method_22913(float u, float v) {
        delegate.method_22913(u, v);
        return this;
    }

    @Override
    public class_4588 method_60796(int u, int v) {
        delegate.method_60796(u, v);
        return this;
    }

    @Override
    public class_4588 method_22922(int packedUv) {
        delegate.method_22922(packedUv);
        return this;
    }

    @Override
    public class_4588 method_22921(int u, int v) {
        delegate.method_22921(u, v);
        return this;
    }

    @Override
    public class_4588 method_60803(int packedUv) {
        delegate.method_60803(packedUv);
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        delegate.method_22914(x, y, z);
        return this;
    }

    @Override
    public class_4588 method_75298(float width) {
        delegate.method_75298(width);
        return this;
    }

    /**
     * Unpacks a packed color, runs it through the anchor logic or the plain tint, and repacks it
     * in the byte order it arrived in. Under ABGR, 0xFF112233 is read as red 0x33 and blue 0x11,
     * and after transformation red goes back to the low byte.
     */
    private int transformPacked(int packed, float localX, float localY, float localZ) {
        // Colors are packed as ARGB; VulkanMod consumes ABGR, so swap red and blue there.
        int a = (packed >>> 24) & 0xFF;
        int high = (packed >>> 16) & 0xFF;
        int g = (packed >>> 8) & 0xFF;
        int low = packed & 0xFF;

        int r = USE_ABGR ? low : high;
        int b = USE_ABGR ? high : low;

        int transformed;
        if (anchorTintConfig != null) {
            transformed = Anchor2TintLogic.applyArgb(
                    (a << 24) | (r << 16) | (g << 8) | b,
                    alphaMul,
                    anchorTintConfig,
                    localX,
                    localY,
                    localZ,
                    null,
                    false
            );
        } else {
            float rf = applyTint(r / 255f, 16);
            float gf = applyTint(g / 255f, 8);
            float bf = applyTint(b / 255f, 0);

            // Alpha is scaled in the 0..255 range, and every channel is rounded and clamped before
            // repacking.
            a = clamp255(Math.round(a * alphaMul));
            r = clamp255(Math.round(rf * 255f));
            g = clamp255(Math.round(gf * 255f));
            b = clamp255(Math.round(bf * 255f));
            transformed = (a << 24) | (r << 16) | (g << 8) | b;
        }

        int ta = (transformed >>> 24) & 0xFF;
        int tr = (transformed >>> 16) & 0xFF;
        int tg = (transformed >>> 8) & 0xFF;
        int tb = transformed & 0xFF;
        return USE_ABGR
                ? (ta << 24) | (tb << 16) | (tg << 8) | tr
                : transformed;
    }

    /**
     * Scales one channel by the matching byte of tintRgb, chosen by shift 16, 8 or 0. The factor 1
     * - t + t*tr lies between 1 - t and 1, so the tint only darkens. With tintAmt 50 and tint
     * 0xFF0000, red keeps its value and green is halved. When the tint is off or its amount is 0,
     * the value comes back unchanged.
     */
    private float applyTint(float value, int shift) {
        if (!tintEnabled || tintAmt <= 0) {
            return value;
        }
        float t = tintAmt / 100f;
        float tr = ((tintRgb >>> shift) & 0xFF) / 255f;
        return value * (1f - t + t * tr);
    }

    private static float clamp01(float v) {
        if (v < 0f) return 0f;
        if (v > 1f) return 1f;
        return v;
    }

    /**
     * Keeps rounded channels within one byte so shifting never spills into a neighbouring channel;
     * 256 becomes 255.
     */
    private static int clamp255(int v) {
        if (v < 0) return 0;
        if (v > 255) return 255;
        return v;
    }

    private static int clampInt(int v, int min, int max) {
        if (v < min) return min;
        if (v > max) return max;
        return v;
    }
}
