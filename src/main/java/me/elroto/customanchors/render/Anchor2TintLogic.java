/*
 * Computes the colour and alpha for each anchor vertex from an Anchor2Config, and a hash of every
 * config field that changes that look. applyArgb is the entry point: resolveConfiguredAlpha blends
 * the primary transparency toward a secondary value by height and by corner distance, and may then
 * apply a portal override; applyRgb picks a tint colour, possibly a vertical gradient, and mixes
 * it into the base colour with the chosen method. Every mix goes through shared smoothstep, lerp
 * and clamp helpers, and nothing here keeps state between calls. Coordinates are block-local and
 * clamped to 0..1.
 */
package me.elroto.customanchors.render;

import me.elroto.customanchors.Anchor2Visibility;
import me.elroto.customanchors.config.Anchor2Config;
import me.elroto.customanchors.config.Anchor2TintMethod;
import me.elroto.customanchors.config.Anchor2TransparencyMode;
import me.elroto.customanchors.config.Anchor2TransparencySource;

import net.minecraft.class_2350;

public final class Anchor2TintLogic {
    /**
     * Smallest vertical blend band, so a 100% dominance still fades over the top tenth instead of
     * stepping.
     */
    private static final float MIN_BLEND_SPAN = 0.10f;
    /**
     * Smallest corner feather, one texel of a 16-pixel face, so the corner ramp never has zero
     * width.
     */
    private static final float MIN_CORNER_FEATHER = 1.0f / 16.0f;
    private static final float ROOT_TWO = 1.4142135f;

    private Anchor2TintLogic() {
    }

    /**
     * Folds each appearance field in with the usual 31 * hash step, so configs that look the same
     * hash the same. RGB fields are masked to 24 bits, so their top byte never changes the result.
     * A null enum counts as 0, the same as ordinal 0, and a null config gives 0.
     */
    public static int anchorVisualHash(Anchor2Config cfg) {
        if (cfg == null) {
            return 0;
        }

        int hash = Boolean.hashCode(cfg.sectionToggle);
        hash = 31 * hash + cfg.anchorTransparencySlider;
        hash = 31 * hash + Boolean.hashCode(cfg.anchorTransparencyToggle);
        hash = 31 * hash + Boolean.hashCode(cfg.anchorMoreTransparencyToggle);
        hash = 31 * hash + (cfg.anchorTransparencyMode != null ? cfg.anchorTransparencyMode.ordinal() : 0);
        hash = 31 * hash + cfg.anchorMoreTransparencySecondary;
        hash = 31 * hash + cfg.anchorMoreTransparencyPrimaryDominance;
        hash = 31 * hash + cfg.anchorMoreTransparencyDefaultGradientStrength;
        hash = 31 * hash + cfg.anchorMoreTransparencyCornerDominance;
        hash = 31 * hash + (cfg.anchorMoreTransparencyCornerSource != null ? cfg.anchorMoreTransparencyCornerSource.ordinal() : 0);
        hash = 31 * hash + cfg.anchorMoreTransparencyCornerGradientStrength;
        hash = 31 * hash + cfg.anchorPortalTransparency;
        hash = 31 * hash + cfg.anchorPortalInsetPixels;
        hash = 31 * hash + (cfg.anchorTintRgb & 0x00FFFFFF);
        hash = 31 * hash + cfg.anchorTintAmount;
        hash = 31 * hash + Boolean.hashCode(cfg.anchorMoreTintToggle);
        hash = 31 * hash + (cfg.anchorTintMethod != null ? cfg.anchorTintMethod.ordinal() : 0);
        hash = 31 * hash + Boolean.hashCode(cfg.anchorMoreTintGradient);
        hash = 31 * hash + (cfg.anchorMoreTintSecondaryRgb & 0x00FFFFFF);
        hash = 31 * hash + cfg.anchorMoreTintPrimaryDominance;
        hash = 31 * hash + Boolean.hashCode(cfg.anchorGradientTopEnabled);
        hash = 31 * hash + (cfg.anchorGradientTopRgb & 0x00FFFFFF);
        hash = 31 * hash + Boolean.hashCode(cfg.anchorGradientBottomEnabled);
        hash = 31 * hash + (cfg.anchorGradientBottomRgb & 0x00FFFFFF);
        return hash;
    }

    public static int applyArgb(int baseArgb, float anchorAlpha, Anchor2Config cfg, float localX, float localY, float localZ, class_2350 face, boolean hasFace) {
        int baseAlpha = (baseArgb >>> 24) & 0xFF;
        float configuredAlpha = resolveConfiguredAlpha(cfg, localX, localY, localZ, face, hasFace);
        // Multiplies the three alpha sources: base 255, anchorAlpha 0.5 and configured 0.8 round
        // to 102. Only anchorAlpha is clamped first; the product is clamped to 0..255.
        int alpha = clamp255(Math.round(baseAlpha * clamp01(anchorAlpha) * configuredAlpha));
        int rgb = applyRgb(baseArgb & 0x00FFFFFF, cfg, localY, face, hasFace);
        return (alpha << 24) | rgb;
    }

    /**
     * Same as the full overload with anchorAlpha fixed at 1, so only the config and base alpha
     * count.
     */
    public static int applyArgb(int baseArgb, Anchor2Config cfg, float localX, float localY, float localZ, class_2350 face, boolean hasFace) {
        return applyArgb(baseArgb, 1.0f, cfg, localX, localY, localZ, face, hasFace);
    }

    /**
     * Puts X and Z at 0.5, the centre of the face, so corner blending sits at distance 0 and adds
     * nothing. On the face whose portal test reads X and Z, the centre point still takes the
     * override for any inset below 9 pixels.
     */
    public static int applyArgb(int baseArgb, float anchorAlpha, Anchor2Config cfg, float localY, class_2350 face, boolean hasFace) {
        return applyArgb(baseArgb, anchorAlpha, cfg, 0.5f, localY, 0.5f, face, hasFace);
    }

    public static int applyArgb(int baseArgb, Anchor2Config cfg, float localY, class_2350 face, boolean hasFace) {
        return applyArgb(baseArgb, 1.0f, cfg, 0.5f, localY, 0.5f, face, hasFace);
    }

    /**
     * Returns only 24-bit RGB; the caller adds alpha. A null config or a tint amount of 0 or less
     * returns the base colour unchanged.
     */
    public static int applyRgb(int baseRgb, Anchor2Config cfg, float localY, class_2350 face, boolean hasFace) {
        if (cfg == null) {
            return baseRgb & 0x00FFFFFF;
        }

        int amount = Anchor2Visibility.getAnchorTintAmountPercent(cfg);
        if (amount <= 0) {
            return baseRgb & 0x00FFFFFF;
        }

        int basePrimary = resolveTintRgb(cfg, localY, face, hasFace);

        Anchor2TintMethod method = Anchor2Visibility.getAnchorTintMethod(cfg);
        return applyMethod(baseRgb & 0x00FFFFFF, basePrimary, amount, method);
    }

    private static float resolveConfiguredAlpha(Anchor2Config cfg, float localX, float localY, float localZ, class_2350 face, boolean hasFace) {
        if (cfg == null || !Anchor2Visibility.isSectionEnabled(cfg)) {
            return 1.0f;
        }

        // When the primary toggle is off, the primary is fully opaque, but secondary blending
        // below can still lower alpha.
        float primaryAlpha = cfg.anchorTransparencyToggle ? clamp01(cfg.anchorTransparencySlider / 100.0f) : 1.0f;
        float alpha = primaryAlpha;

        if (Anchor2Visibility.isAnchorMoreTransparencyEnabled(cfg)) {
            float secondaryAlpha = clamp01(Anchor2Visibility.getAnchorSecondaryTransparencyPercent(cfg) / 100.0f);
            Anchor2TransparencyMode mode = Anchor2Visibility.getAnchorTransparencyMode(cfg);

            if (mode == Anchor2TransparencyMode.DEFAULT || mode == Anchor2TransparencyMode.BOTH) {
                // Passes 1 - localY as the gradient position, so the secondary value grows toward
                // the bottom of the block.
                float defaultFactor = gradientFactor(
                        Anchor2Visibility.getAnchorDefaultTransparencyDominancePercent(cfg),
                        clamp01(1.0f - localY)
                );
                defaultFactor *= clamp01(Anchor2Visibility.getAnchorDefaultGradientStrengthPercent(cfg) / 100.0f);
                alpha = lerp(alpha, secondaryAlpha, defaultFactor);
            }

            // Corner blending needs a face to map X, Y, Z onto that face's own 2D coordinates, so
            // it is skipped when hasFace is false.
            if (hasFace && (mode == Anchor2TransparencyMode.CORNERS || mode == Anchor2TransparencyMode.BOTH)) {
                // With any source other than SECONDARY, corners fade back toward the primary
                // alpha, which can undo the default gradient near corners.
                float cornerTarget = Anchor2Visibility.getAnchorCornerTransparencySource(cfg) == Anchor2TransparencySource.SECONDARY
                        ? secondaryAlpha
                        : primaryAlpha;
                float cornerFactor = cornerBlendFactor(
                        Anchor2Visibility.getAnchorCornerDominancePercent(cfg),
                        Anchor2Visibility.getAnchorCornerGradientStrengthPercent(cfg),
                        faceLocalU(face, localX, localY, localZ),
                        faceLocalV(face, localX, localY, localZ)
                );
                alpha = lerp(alpha, cornerTarget, cornerFactor);
            }
        }

        int portalTransparency = Anchor2Visibility.getAnchorPortalTransparencyPercent(cfg);
        // The override replaces the blended alpha rather than scaling it. It is skipped at 100 and
        // only applies to points inside the inset square on the face whose plane spans X and Z.
        if (portalTransparency < 100 && hasFace && face == class_2350.field_11036 && isWithinPortal(localX, localZ, Anchor2Visibility.getAnchorPortalInsetPixels(cfg))) {
            alpha = clamp01(portalTransparency / 100.0f);
        }

        return clamp01(alpha);
    }

    /**
     * Inset is in sixteenths of a block: 4 pixels gives the square 0.25..0.75 on X and Z. At 8
     * only the centre point qualifies, and from 9 up inset is above 0.5 and no point qualifies.
     */
    private static boolean isWithinPortal(float localX, float localZ, int insetPixels) {
        float inset = clamp01(insetPixels / 16.0f);
        return localX >= inset && localX <= 1.0f - inset && localZ >= inset && localZ <= 1.0f - inset;
    }

    /**
     * Returns 0 inside the dominance radius, 1 past start + feather, and a smoothstep between.
     * With dominance 50 and strength 50: start 0.5, feather 0.25, end 0.75, and distance 0.625
     * gives t 0.5 and a factor of 0.5.
     */
    private static float cornerBlendFactor(int dominancePercent, int gradientStrengthPercent, float localU, float localV) {
        float start = clamp01(dominancePercent / 100.0f);
        float distance = cornerDistance(localU, localV);
        if (distance <= start) {
            return 0.0f;
        }

        // At 100% dominance, 1 - start is 0, so the minimum feather keeps the band open; end is
        // then capped at 1.
        float maxFeather = Math.max(1.0f - start, MIN_CORNER_FEATHER);
        float feather = Math.max(MIN_CORNER_FEATHER, maxFeather * clamp01(gradientStrengthPercent / 100.0f));
        float end = Math.min(1.0f, start + feather);
        if (distance >= end) {
            return 1.0f;
        }

        float t = clamp01((distance - start) / Math.max(end - start, MIN_CORNER_FEATHER));
        return t * t * (3.0f - 2.0f * t);
    }

    /**
     * Normalised distance from the face centre: 0 at the centre, 1 at a corner where du = dv = 1,
     * and about 0.707 at an edge midpoint.
     */
    private static float cornerDistance(float localU, float localV) {
        float du = Math.abs(clamp01(localU) - 0.5f) * 2.0f;
        float dv = Math.abs(clamp01(localV) - 0.5f) * 2.0f;
        return clamp01((float) Math.sqrt(du * du + dv * dv) / ROOT_TWO);
    }

    /**
     * The switch lists every constant, so any face value maps to a horizontal axis. Faces whose V
     * axis is Z take X as U, the faces whose U is Z are two sides, and the rest use X.
     */
    private static float faceLocalU(class_2350 face, float localX, float localY, float localZ) {
        return switch (face) {
            case field_11036, field_11033, field_11043, field_11035 -> clamp01(localX);
            case field_11034, field_11039 -> clamp01(localZ);
        };
    }

    private static float faceLocalV(class_2350 face, float localX, float localY, float localZ) {
        return switch (face) {
            case field_11036, field_11033 -> clamp01(localZ);
            case field_11043, field_11035, field_11034, field_11039 -> clamp01(localY);
        };
    }

    /**
     * The per-face tint is used only while the extra tint options are off; once they are on, the
     * single base tint replaces it, with an optional gradient toward the secondary colour.
     */
    private static int resolveTintRgb(Anchor2Config cfg, float localY, class_2350 face, boolean hasFace) {
        int basePrimary = hasFace ? Anchor2Visibility.getAnchorFaceTintRgb(face, cfg) : Anchor2Visibility.getAnchorTintRgb(cfg);
        if (!Anchor2Visibility.isAnchorMoreTintEnabled(cfg)) {
            return basePrimary & 0x00FFFFFF;
        }

        basePrimary = Anchor2Visibility.getAnchorTintRgb(cfg);
        if (!Anchor2Visibility.isAnchorGradientTintEnabled(cfg)) {
            return basePrimary & 0x00FFFFFF;
        }

        // Uses 1 - localY, like the alpha gradient, so the secondary colour shows toward the
        // bottom.
        return gradientColor(
                basePrimary & 0x00FFFFFF,
                Anchor2Visibility.getAnchorSecondaryTintRgb(cfg),
                Anchor2Visibility.getAnchorPrimaryDominancePercent(cfg),
                clamp01(1.0f - localY)
        );
    }

    /**
     * DEFAULT multiplies each channel by a factor that moves from 1 toward tint/255: base 200,
     * tint 0 and t 0.5 give 100. OVERLAY is a plain lerp at half strength. VANILLA_FILL lerps
     * white toward the tint, then the base toward that fill: tint 0 and t 0.5 give a fill of 128,
     * so base 200 becomes 164.
     */
    private static int applyMethod(int baseRgb, int tintRgb, int amountPercent, Anchor2TintMethod method) {
        float t = clamp01(amountPercent / 100.0f);
        if (t <= 0.0f) {
            return baseRgb & 0x00FFFFFF;
        }

        int br = (baseRgb >>> 16) & 0xFF;
        int bg = (baseRgb >>> 8) & 0xFF;
        int bb = baseRgb & 0xFF;

        int tr = (tintRgb >>> 16) & 0xFF;
        int tg = (tintRgb >>> 8) & 0xFF;
        int tb = tintRgb & 0xFF;

        // A null method falls back to DEFAULT, so the switch always assigns r, g and b.
        Anchor2TintMethod actual = method != null ? method : Anchor2TintMethod.DEFAULT;
        int r;
        int g;
        int b;

        switch (actual) {
            case OVERLAY -> {
                float overlayT = t * 0.5f;
                r = lerpByte(br, tr, overlayT);
                g = lerpByte(bg, tg, overlayT);
                b = lerpByte(bb, tb, overlayT);
            }
            case VANILLA_FILL -> {
                int fillR = lerpByte(255, tr, t);
                int fillG = lerpByte(255, tg, t);
                int fillB = lerpByte(255, tb, t);
                r = lerpByte(br, fillR, t);
                g = lerpByte(bg, fillG, t);
                b = lerpByte(bb, fillB, t);
            }
            default -> {
                r = clamp255(Math.round(br * ((1.0f - t) + t * (tr / 255.0f))));
                g = clamp255(Math.round(bg * ((1.0f - t) + t * (tg / 255.0f))));
                b = clamp255(Math.round(bb * ((1.0f - t) + t * (tb / 255.0f))));
            }
        }

        return (r << 16) | (g << 8) | b;
    }

    private static int gradientColor(int primaryRgb, int secondaryRgb, int dominancePercent, float y01) {
        float t = gradientFactor(dominancePercent, y01);
        return lerpRgb(primaryRgb, secondaryRgb, t);
    }

    /**
     * Returns 0 up to 1 - blendSpan, then a smoothstep up to 1 at y01 = 1. Dominance 70 gives span
     * 0.3 and threshold 0.7, so y01 0.85 gives t 0.5 and a factor of 0.5. Dominance 100 still
     * blends over the last 0.1.
     */
    private static float gradientFactor(int dominancePercent, float y01) {
        float primaryWeight = clamp01(dominancePercent / 100.0f);
        y01 = clamp01(y01);

        float secondaryWeight = 1.0f - primaryWeight;
        float blendSpan = Math.max(secondaryWeight, MIN_BLEND_SPAN);
        float threshold = 1.0f - blendSpan;

        if (y01 <= threshold) {
            return 0.0f;
        }

        float t = clamp01((y01 - threshold) / blendSpan);
        return t * t * (3.0f - 2.0f * t);
    }

    private static int lerpRgb(int fromRgb, int toRgb, float t) {
        int fr = (fromRgb >>> 16) & 0xFF;
        int fg = (fromRgb >>> 8) & 0xFF;
        int fb = fromRgb & 0xFF;

        int tr = (toRgb >>> 16) & 0xFF;
        int tg = (toRgb >>> 8) & 0xFF;
        int tb = toRgb & 0xFF;

        int r = lerpByte(fr, tr, t);
        int g = lerpByte(fg, tg, t);
        int b = lerpByte(fb, tb, t);

        return (r << 16) | (g << 8) | b;
    }

    private static float lerp(float from, float to, float t) {
        float clampedT = clamp01(t);
        return from + (to - from) * clampedT;
    }

    /**
     * Rounds and clamps, so the result is always a valid 0..255 channel even if inputs are out of
     * range.
     */
    private static int lerpByte(int from, int to, float t) {
        float clampedT = clamp01(t);
        return clamp255(Math.round(from + (to - from) * clampedT));
    }

    private static float clamp01(float value) {
        if (value < 0.0f) {
            return 0.0f;
        }
        if (value > 1.0f) {
            return 1.0f;
        }
        return value;
    }

    private static int clamp255(int value) {
        if (value < 0) {
            return 0;
        }
        if (value > 255) {
            return 255;
        }
        return value;
    }
}
