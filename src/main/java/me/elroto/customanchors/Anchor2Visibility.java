/*
 * Answers every visual question the renderer asks about the custom anchor: whether the replacement
 * block, the gateway, water, lava and glint layers are on, and what scale, alpha, tint and glint
 * texture each one uses. Nearly every public getter comes in a pair. The no-argument form resolves
 * a config through active(), which tries the reflective preview context first, then the manager's
 * preview config, then the saved config. It then delegates to the overload that takes an explicit
 * Anchor2Config. Each value is gated by isSectionEnabled and clamped to a fixed range, so callers
 * get neutral values (alpha 1, white tint, scale 100, off) whenever the section is off or the
 * config is null. Gateway settings are read by field name through a reflective cache that tries
 * several candidate names. getGlintTextureId is the only method that writes its normalized result
 * back into the config.
 */
package me.elroto.customanchors;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import me.elroto.customanchors.config.Anchor2AssetScanner;
import me.elroto.customanchors.config.Anchor2Config;
import me.elroto.customanchors.config.Anchor2ConfigManager;
import me.elroto.customanchors.config.Anchor2GlintStyle;
import me.elroto.customanchors.config.Anchor2TintMethod;
import me.elroto.customanchors.config.Anchor2TransparencyMode;
import me.elroto.customanchors.config.Anchor2TransparencySource;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2404;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class Anchor2Visibility {
    private Anchor2Visibility() {
    }

    /**
     * Reflective Field objects for Anchor2Config, keyed by field name, so each name is looked up
     * through getDeclaredField at most once after a successful lookup.
     */
    private static final ConcurrentHashMap<String, Field> FIELD_CACHE = new ConcurrentHashMap<>();
    /**
     * Negative cache holding names that getDeclaredField failed on, so repeated
     * getBoolAny/getFloatAny/getIntAny calls with absent candidate names skip the exception path.
     */
    private static final ConcurrentHashMap<String, Boolean> MISSING_FIELDS = new ConcurrentHashMap<>();
    /**
     * Static no-argument method config() of the preview context class, or null when that class or
     * method could not be found.
     */
    private static volatile Method PREVIEW_CONTEXT_CONFIG_METHOD = null;
    /**
     * Set before the lookup is attempted, so a failed Class.forName or getDeclaredMethod is not
     * retried on later calls.
     */
    private static volatile boolean PREVIEW_CONTEXT_LOOKED_UP = false;

    private static int clampInt(int v, int min, int max) {
        if (v < min) return min;
        if (v > max) return max;
        return v;
    }

    private static float clamp01(float v) {
        if (v < 0f) return 0f;
        if (v > 1f) return 1f;
        return v;
    }

    /**
     * Converts a percentage slider to a scale factor by taking the magnitude and clamping it to
     * 0.01..16. For example, -250 gives 2.5, 0 gives 0.01 and 2000 gives 16.
     */
    public static float scaleFromSlider(int sliderValue) {
        float s = Math.abs(sliderValue) / 100.0f;
        if (s < 0.01f) s = 0.01f;
        if (s > 16.0f) s = 16.0f;
        return s;
    }

    /**
     * Turns a user-typed block id into that block's default state, falling back to the field_10340
     * default state for blank, unparsable or unregistered ids.
     */
    private static class_2680 resolveReplacementState(String rawId) {
        if (rawId == null || rawId.isBlank()) {
            return class_2246.field_10340.method_9564();
        }

        class_2960 id;
        // An id without a colon gets the "minecraft:" namespace, and both branches trim and
        // lowercase. For example, " Oak_Log" becomes "minecraft:oak_log", and "Mod:Thing" becomes
        // "mod:thing".
        if (rawId.indexOf(':') < 0) {
            id = class_2960.method_12829("minecraft:" + rawId.trim().toLowerCase(Locale.ROOT));
        } else {
            id = class_2960.method_12829(rawId.trim().toLowerCase(Locale.ROOT));
        }

        // A null id from method_12829, or an id that field_41175 does not contain, falls back
        // before the registry get is attempted.
        if (id == null || !class_7923.field_41175.method_10250(id)) {
            return class_2246.field_10340.method_9564();
        }

        class_2248 block = class_7923.field_41175.method_63535(id);
        return block != null ? block.method_9564() : class_2246.field_10340.method_9564();
    }

    /**
     * True only for the three block states that get special handling elsewhere in this class:
     * field_10613, field_10382 and field_10164. A null state is never special.
     */
    public static boolean isSpecialReplacementState(class_2680 state) {
        if (state == null) return false;
        return state.method_27852(class_2246.field_10613)
                || state.method_27852(class_2246.field_10382)
                || state.method_27852(class_2246.field_10164);
    }

    /**
     * Every predicate below requires isReplacementEnabled, which itself requires the section
     * toggle. With the section off, the flags are all false and getReplacementState returns the
     * plain field_23152 state.
     */
    public static boolean isReplacementEnabled() { return isReplacementEnabled(active()); }
    public static boolean isReplacementEnabled(Anchor2Config c) { return isSectionEnabled(c) && c != null && c.replacementEnabled; }
    public static String getReplacementBlockId() { return getReplacementBlockId(active()); }
    /**
     * A null or blank configured id falls back to "minecraft:stone", so resolveReplacementState
     * normally only sees a non-blank id.
     */
    public static String getReplacementBlockId(Anchor2Config c) { return (c == null || c.replacementBlockId == null || c.replacementBlockId.isBlank()) ? "minecraft:stone" : c.replacementBlockId; }
    public static class_2680 getReplacementState() { return getReplacementState(active()); }
    /**
     * When replacement is off, this returns the field_23152 default state. Otherwise it resolves
     * the configured id and then zeroes the fluid level through normalizeReplacementState.
     */
    public static class_2680 getReplacementState(Anchor2Config c) { if (!isReplacementEnabled(c)) return class_2246.field_23152.method_9564(); return normalizeReplacementState(resolveReplacementState(getReplacementBlockId(c))); }
    public static boolean isReplacementSpecialActive() { return isReplacementSpecialActive(active()); }
    public static boolean isReplacementSpecialActive(Anchor2Config c) { return isReplacementEnabled(c) && isSpecialReplacementState(getReplacementState(c)); }
    public static boolean isReplacementGatewayEnabled() { return isReplacementGatewayEnabled(active()); }
    public static boolean isReplacementGatewayEnabled(Anchor2Config c) { return isReplacementEnabled(c) && getReplacementState(c).method_27852(class_2246.field_10613); }
    public static boolean isReplacementWaterEnabled() { return isReplacementWaterEnabled(active()); }
    public static boolean isReplacementWaterEnabled(Anchor2Config c) { return isReplacementEnabled(c) && getReplacementState(c).method_27852(class_2246.field_10382); }
    public static boolean isReplacementLavaEnabled() { return isReplacementLavaEnabled(active()); }
    public static boolean isReplacementLavaEnabled(Anchor2Config c) { return isReplacementEnabled(c) && getReplacementState(c).method_27852(class_2246.field_10164); }
    public static boolean keepAnchorWithReplacement() { return keepAnchorWithReplacement(active()); }
    public static boolean keepAnchorWithReplacement(Anchor2Config c) { return isReplacementEnabled(c) && c != null && c.replacementKeepAnchor; }
    public static boolean shouldUseReplacementModelOnly() { return shouldUseReplacementModelOnly(active()); }
    /**
     * The replacement model is drawn alone only when the anchor is not kept and the replacement is
     * not one of the special states. Special states go through mapAnchorStateForVisuals instead.
     */
    public static boolean shouldUseReplacementModelOnly(Anchor2Config c) { return isReplacementEnabled(c) && !keepAnchorWithReplacement(c) && !isSpecialReplacementState(getReplacementState(c)); }
    public static boolean shouldRenderReplacementAlongsideAnchor() { return shouldRenderReplacementAlongsideAnchor(active()); }
    /**
     * Drawing both models requires the keep-anchor flag. Special replacement states are excluded
     * here as well.
     */
    public static boolean shouldRenderReplacementAlongsideAnchor(Anchor2Config c) { return isReplacementEnabled(c) && keepAnchorWithReplacement(c) && !isSpecialReplacementState(getReplacementState(c)); }
    public static boolean shouldHideAnchorModel() { return shouldHideAnchorModel(active()); }
    /**
     * Unlike shouldUseReplacementModelOnly, this hides the anchor model even for special
     * replacement states, as long as the anchor is not kept.
     */
    public static boolean shouldHideAnchorModel(Anchor2Config c) { return isReplacementEnabled(c) && !keepAnchorWithReplacement(c); }

    public static boolean shouldDisableAnchorOcclusion() { return shouldDisableAnchorOcclusion(active()); }
    /**
     * Decides whether neighbouring faces of the anchor may still be culled. Variable anchor
     * transparency alone is enough to disable culling. Otherwise only a replacement that hides the
     * anchor counts, and then only if it is see-through, resized, special or has method_26225
     * false.
     */
    public static boolean shouldDisableAnchorOcclusion(Anchor2Config c) {
        if (!isSectionEnabled(c)) return false;
        if (hasAnchorVariableTransparency(c)) return true;
        if (!isReplacementEnabled(c) || keepAnchorWithReplacement(c)) return false;

        class_2680 replacement = getReplacementState(c);
        // A replacement that resolves back to the field_23152 state changes nothing visually, so
        // occlusion stays as normal.
        if (replacement == null || replacement.method_27852(class_2246.field_23152)) return false;

        if (getReplacementAlpha(c) < 1.0f) return true;
        // Any scale other than the default 100 disables occlusion. For example, a scale of 90
        // leaves gaps around the block, and 101 overhangs it.
        if (getReplacementBlockScale(c) != 100) return true;
        if (isSpecialReplacementState(replacement)) return true;
        return !replacement.method_26225();
    }

    public static boolean shouldForceAnchorFaceVisibility() { return shouldForceAnchorFaceVisibility(active()); }
    /**
     * Face visibility is forced in exactly the cases where occlusion is disabled, so the two
     * settings cannot disagree.
     */
    public static boolean shouldForceAnchorFaceVisibility(Anchor2Config c) { return shouldDisableAnchorOcclusion(c); }

    public static boolean shouldHidePlayersBehindAnchor() { return shouldHidePlayersBehindAnchor(active()); }
    /**
     * Players behind the anchor are hidden only when occlusion is disabled and no near-full-size,
     * near-opaque layer already covers them.
     */
    public static boolean shouldHidePlayersBehindAnchor(Anchor2Config c) {
        if (!shouldDisableAnchorOcclusion(c)) return false;
        return !hasSolidPlayerOcclusionBypass(c);
    }

    /**
     * Reports whether some enabled layer is big enough (scale above 95) and opaque enough to cover
     * players by itself. The first matching layer short-circuits the check.
     */
    private static boolean hasSolidPlayerOcclusionBypass(Anchor2Config c) {
        if (!isSectionEnabled(c) || c == null) return false;

        if (isGatewayEnabled(c) && getGatewayBlockScale(c) > 95) {
            return true;
        }

        if (isReplacementEnabled(c) && getReplacementBlockScale(c) > 95) {
            if (isReplacementGatewayEnabled(c)) return true;
            // For example, a replacement at scale 100 with the transparency slider at 96 has alpha
            // 0.96, which passes. The same replacement with the slider at 95 does not pass.
            if (getReplacementAlpha(c) > 0.95f) return true;
        }

        // Alpha is computed from c directly here, because getWaterAlpha and getLavaAlpha read
        // active() rather than the config passed in.
        float waterAlpha = c.waterTransparencyToggle ? clamp01(clampInt(c.waterTransparencySlider, 0, 100) / 100f) : 1f;
        if (isWaterEnabled(c) && c.waterBlockScale > 95 && waterAlpha > 0.95f) {
            return true;
        }

        float lavaAlpha = c.lavaTransparencyToggle ? clamp01(clampInt(c.lavaTransparencySlider, 0, 100) / 100f) : 1f;
        if (isLavaEnabled(c) && c.lavaBlockScale > 95 && lavaAlpha > 0.95f) {
            return true;
        }

        return false;
    }

    /**
     * Forces fluid level 0 on the field_10382 and field_10164 states when they carry the
     * field_11278 property. All other states, and null, pass through unchanged.
     */
    public static class_2680 normalizeReplacementState(class_2680 state) {
        if (state == null) return null;
        if (state.method_27852(class_2246.field_10382) && state.method_28498(class_2404.field_11278)) {
            return state.method_11657(class_2404.field_11278, 0);
        }
        if (state.method_27852(class_2246.field_10164) && state.method_28498(class_2404.field_11278)) {
            return state.method_11657(class_2404.field_11278, 0);
        }
        return state;
    }

    public static class_2680 mapAnchorStateForVisuals(class_2680 state) { return mapAnchorStateForVisuals(state, active()); }
    /**
     * Swaps the anchor state for the replacement state only when the anchor is not kept and the
     * replacement is one of the special states. Every other input, including non-anchor states and
     * null, is returned as given.
     */
    public static class_2680 mapAnchorStateForVisuals(class_2680 state, Anchor2Config c) {
        if (state == null || !state.method_27852(class_2246.field_23152)) return state;
        if (!isReplacementEnabled(c) || keepAnchorWithReplacement(c)) return state;
        if (!isReplacementSpecialActive(c)) return state;

        class_2680 replacement = getReplacementState(c);
        if (replacement == null || replacement.method_27852(class_2246.field_23152)) return state;
        return replacement;
    }

    public static int getAnchorFaceTintRgb(class_2350 face) { return getAnchorFaceTintRgb(face, active()); }
    /**
     * Gradient colours override the flat tint only on their own face, with alpha bits masked off.
     * For example, a top gradient of 0xFF112233 gives 0x112233 for field_11036, while other faces
     * use getAnchorTintRgb.
     */
    public static int getAnchorFaceTintRgb(class_2350 face, Anchor2Config c) {
        if (!isSectionEnabled(c) || c == null) return 0xFFFFFF;
        if (face == class_2350.field_11036 && c.anchorGradientTopEnabled) return c.anchorGradientTopRgb & 0xFFFFFF;
        if (face == class_2350.field_11033 && c.anchorGradientBottomEnabled) return c.anchorGradientBottomRgb & 0xFFFFFF;
        return getAnchorTintRgb(c);
    }

    /**
     * Priority order: a config exposed by the preview context, then the manager's preview config,
     * then the saved config. Only the last source is returned without a null check.
     */
    private static Anchor2Config active() {
        Anchor2Config pc = previewContextConfig();
        if (pc != null) return pc;
        Anchor2Config p = Anchor2ConfigManager.getPreview();
        if (p != null) return p;
        return Anchor2ConfigManager.get();
    }

    // Looks up the preview context reflectively once; it may not be present at runtime.
    private static Anchor2Config previewContextConfig() {
        if (!PREVIEW_CONTEXT_LOOKED_UP) {
            PREVIEW_CONTEXT_LOOKED_UP = true;
            try {
                Class<?> cls = Class.forName("me.elroto.customanchors.render.Anchor2PreviewContext");
                Method m = cls.getDeclaredMethod("config");
                m.setAccessible(true);
                PREVIEW_CONTEXT_CONFIG_METHOD = m;
            } catch (Throwable ignored) {
                PREVIEW_CONTEXT_CONFIG_METHOD = null;
            }
        }

        // Read once into a local, so the null check and the invoke use the same value.
        Method m = PREVIEW_CONTEXT_CONFIG_METHOD;
        if (m == null) return null;
        try {
            // Invoked with a null receiver, since config() is looked up as a static method. A
            // result that is not an Anchor2Config, or any thrown error, is treated as no preview.
            Object v = m.invoke(null);
            if (!(v instanceof Anchor2Config c)) return null;
            return c;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Resolves a declared field of Anchor2Config by name, made accessible, checking the positive
     * cache, then the negative cache, then reflection. Null or empty names return null without
     * touching either cache.
     */
    private static Field getField(String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) return null;
        Field cached = FIELD_CACHE.get(fieldName);
        if (cached != null) return cached;
        if (MISSING_FIELDS.containsKey(fieldName)) return null;
        try {
            Field f = Anchor2Config.class.getDeclaredField(fieldName);
            f.setAccessible(true);
            FIELD_CACHE.put(fieldName, f);
            return f;
        } catch (Throwable ignored) {
            MISSING_FIELDS.put(fieldName, Boolean.TRUE);
            return null;
        }
    }

    // Returns the first config field among the given names that holds a value of the expected type.
    private static boolean getBoolAny(Anchor2Config c, boolean def, String... names) {
        // Candidates are tried in the order given. A missing field, a read error or a value of
        // another type moves on to the next name, and def is returned only when none match.
        for (String n : names) {
            if (n == null || n.isEmpty()) continue;
            Field f = getField(n);
            if (f == null) continue;
            try {
                Object v = f.get(c);
                if (v instanceof Boolean b) return b;
            } catch (Throwable ignored) {
            }
        }
        return def;
    }

    /**
     * Accepts any numeric field type and converts it to float. For example, an int field holding
     * 40 yields 40.0. A boolean field with a matching name is skipped.
     */
    private static float getFloatAny(Anchor2Config c, float def, String... names) {
        for (String n : names) {
            if (n == null || n.isEmpty()) continue;
            Field f = getField(n);
            if (f == null) continue;
            try {
                Object v = f.get(c);
                if (v instanceof Float fl) return fl;
                if (v instanceof Double d) return (float) d.doubleValue();
                if (v instanceof Number num) return num.floatValue();
            } catch (Throwable ignored) {
            }
        }
        return def;
    }

    /**
     * Non-Integer numbers are narrowed with intValue, so a float field holding 3.9 yields 3.
     */
    private static int getIntAny(Anchor2Config c, int def, String... names) {
        for (String n : names) {
            if (n == null || n.isEmpty()) continue;
            Field f = getField(n);
            if (f == null) continue;
            try {
                Object v = f.get(c);
                if (v instanceof Integer i) return i;
                if (v instanceof Number num) return num.intValue();
            } catch (Throwable ignored) {
            }
        }
        return def;
    }

    public static boolean isSectionEnabled() { return isSectionEnabled(active()); }
    /**
     * Master switch: every other enabled check and most getters in this class return their neutral
     * value when this is false or the config is null.
     */
    public static boolean isSectionEnabled(Anchor2Config c) { return c != null && c.sectionToggle; }
    public static boolean isGatewayEnabled() { return isGatewayEnabled(active()); }
    public static boolean isGatewayEnabled(Anchor2Config c) { return isSectionEnabled(c) && c.gatewayToggle; }
    public static boolean isGlintEnabled() { return isGlintEnabled(active()); }
    public static boolean isGlintEnabled(Anchor2Config c) { return isSectionEnabled(c) && c.glintToggle; }

    /**
     * Reduces the stored glint key to a canonical form with a lowercase prefix and a trimmed
     * remainder. For example, " FILE: my.png " becomes "file:my.png", and "builtin: PURPLE"
     * becomes "builtin:PURPLE". A null, empty or unprefixed key becomes "builtin:FANCY".
     */
    private static String normalizedGlintKey(Anchor2Config c) {
        if (c == null) return "builtin:FANCY";

        String key = c.glintTextureKey == null ? "" : c.glintTextureKey.trim();
        if (key.isEmpty()) return "builtin:FANCY";

        if (key.regionMatches(true, 0, "file:", 0, 5)) {
            return "file:" + key.substring(5).trim();
        }

        if (key.regionMatches(true, 0, "builtin:", 0, 8)) {
            return "builtin:" + key.substring(8).trim();
        }

        return "builtin:FANCY";
    }

    public static Anchor2GlintStyle getGlintStyle() { return getGlintStyle(active()); }
    /**
     * Read-only counterpart of getGlintTextureId: it derives the style from the key without
     * changing the config.
     */
    public static Anchor2GlintStyle getGlintStyle(Anchor2Config c) {
        if (c == null) return Anchor2GlintStyle.FANCY;

        String key = normalizedGlintKey(c);
        // Any file key reports PURPLE here, whether or not the texture exists. getGlintTextureId
        // resets a missing file to FANCY.
        if (key.regionMatches(true, 0, "file:", 0, 5)) {
            return Anchor2GlintStyle.PURPLE;
        }

        if (key.regionMatches(true, 0, "builtin:", 0, 8)) {
            String n = key.substring(8).trim();
            try {
                // valueOf is case-sensitive, so "builtin:purple" throws and falls back to FANCY.
                // VANILLA and CUSTOM are also mapped to FANCY.
                Anchor2GlintStyle s = Anchor2GlintStyle.valueOf(n);
                if (s == Anchor2GlintStyle.VANILLA
                        || s == Anchor2GlintStyle.CUSTOM) {
                    return Anchor2GlintStyle.FANCY;
                }
                return s;
            } catch (Throwable ignored) {
                return Anchor2GlintStyle.FANCY;
            }
        }

        return Anchor2GlintStyle.FANCY;
    }

    public static class_2960 getGlintTextureId() { return getGlintTextureId(active()); }
    /**
     * Returns the glint texture id and, as a side effect, rewrites glintTextureKey, glintStyle,
     * glintCustomEnabled and glintCustomName on the passed config to match the key actually used.
     * Every branch clears glintCustomEnabled.
     */
    public static class_2960 getGlintTextureId(Anchor2Config c) {
        if (c == null) return Anchor2GlintStyle.FANCY.getGlintTextureId();

        String key = normalizedGlintKey(c);
        // The normalized key is stored before branching, so even a successful lookup leaves the
        // config holding the canonical form.
        c.glintTextureKey = key;

        if (key.regionMatches(true, 0, "file:", 0, 5)) {
            String name = key.substring(5).trim();
            if (!name.isEmpty()) {
                // A file key is kept only when the asset scanner returns an id for that name. A
                // blank name or a null result resets the key and style to the built-in FANCY.
                class_2960 custom = Anchor2AssetScanner.getCustomGlintTextureIdIfPresent(name);
                if (custom != null) {
                    c.glintStyle = Anchor2GlintStyle.PURPLE;
                    c.glintCustomEnabled = false;
                    c.glintCustomName = name;
                    return custom;
                }
            }

            c.glintTextureKey = "builtin:FANCY";
            c.glintStyle = Anchor2GlintStyle.FANCY;
            c.glintCustomEnabled = false;
            c.glintCustomName = "";
            return Anchor2GlintStyle.FANCY.getGlintTextureId();
        }

        if (key.regionMatches(true, 0, "builtin:", 0, 8)) {
            String n = key.substring(8).trim();
            try {
                // The same mapping as getGlintStyle: VANILLA and CUSTOM become FANCY, and an
                // unknown name resets the whole key to "builtin:FANCY".
                Anchor2GlintStyle s = Anchor2GlintStyle.valueOf(n);
                if (s == Anchor2GlintStyle.VANILLA
                        || s == Anchor2GlintStyle.CUSTOM) {
                    s = Anchor2GlintStyle.FANCY;
                }
                c.glintStyle = s;
                c.glintCustomEnabled = false;
                c.glintCustomName = "";
                return s.getGlintTextureId();
            } catch (Throwable ignored) {
                c.glintTextureKey = "builtin:FANCY";
                c.glintStyle = Anchor2GlintStyle.FANCY;
                c.glintCustomEnabled = false;
                c.glintCustomName = "";
                return Anchor2GlintStyle.FANCY.getGlintTextureId();
            }
        }

        // Unreachable through normalizedGlintKey's output, which always carries one of the two
        // prefixes. It resets the config to FANCY.
        c.glintTextureKey = "builtin:FANCY";
        c.glintStyle = Anchor2GlintStyle.FANCY;
        c.glintCustomEnabled = false;
        c.glintCustomName = "";
        return Anchor2GlintStyle.FANCY.getGlintTextureId();
    }

    public static boolean isWaterEnabled() { return isWaterEnabled(active()); }
    public static boolean isWaterEnabled(Anchor2Config c) { return isSectionEnabled(c) && c.waterToggle; }
    public static boolean isLavaEnabled() { return isLavaEnabled(active()); }
    public static boolean isLavaEnabled(Anchor2Config c) { return isSectionEnabled(c) && c.lavaToggle; }

    public static float getAnchorAlpha() { return getAnchorAlpha(active()); }
    /**
     * The slider is a percentage, clamped before dividing. For example, 40 gives 0.4, 150 gives
     * 1.0 and -5 gives 0.0. The config is non-null after the section check.
     */
    public static float getAnchorAlpha(Anchor2Config c) {
        if (!isSectionEnabled(c)) return 1.0f;
        if (!c.anchorTransparencyToggle) return 1.0f;
        return clamp01(clampInt(c.anchorTransparencySlider, 0, 100) / 100.0f);
    }

    public static boolean isAnchorMoreTransparencyEnabled() { return isAnchorMoreTransparencyEnabled(active()); }
    public static boolean isAnchorMoreTransparencyEnabled(Anchor2Config c) { return isSectionEnabled(c) && c != null && c.anchorMoreTransparencyToggle; }
    public static Anchor2TransparencyMode getAnchorTransparencyMode() { return getAnchorTransparencyMode(active()); }
    /**
     * A null mode, or extra transparency being off, reports DEFAULT, so callers never receive
     * null.
     */
    public static Anchor2TransparencyMode getAnchorTransparencyMode(Anchor2Config c) {
        if (!isAnchorMoreTransparencyEnabled(c) || c == null || c.anchorTransparencyMode == null) return Anchor2TransparencyMode.DEFAULT;
        return c.anchorTransparencyMode;
    }
    public static int getAnchorSecondaryTransparencyPercent() { return getAnchorSecondaryTransparencyPercent(active()); }
    /**
     * The percentage getters from here on clamp to 0..100 and fall back to fixed defaults for a
     * null config. Most of them do not check the toggles, so callers must consult
     * isAnchorMoreTransparencyEnabled themselves.
     */
    public static int getAnchorSecondaryTransparencyPercent(Anchor2Config c) { return c == null ? 100 : clampInt(c.anchorMoreTransparencySecondary, 0, 100); }
    public static int getAnchorDefaultTransparencyDominancePercent() { return getAnchorDefaultTransparencyDominancePercent(active()); }
    public static int getAnchorDefaultTransparencyDominancePercent(Anchor2Config c) { return c == null ? 50 : clampInt(c.anchorMoreTransparencyPrimaryDominance, 0, 100); }
    public static int getAnchorDefaultGradientStrengthPercent() { return getAnchorDefaultGradientStrengthPercent(active()); }
    public static int getAnchorDefaultGradientStrengthPercent(Anchor2Config c) { return c == null ? 100 : clampInt(c.anchorMoreTransparencyDefaultGradientStrength, 0, 100); }
    public static int getAnchorCornerDominancePercent() { return getAnchorCornerDominancePercent(active()); }
    public static int getAnchorCornerDominancePercent(Anchor2Config c) { return c == null ? 50 : clampInt(c.anchorMoreTransparencyCornerDominance, 0, 100); }
    public static Anchor2TransparencySource getAnchorCornerTransparencySource() { return getAnchorCornerTransparencySource(active()); }
    public static Anchor2TransparencySource getAnchorCornerTransparencySource(Anchor2Config c) {
        if (!isAnchorMoreTransparencyEnabled(c) || c == null || c.anchorMoreTransparencyCornerSource == null) return Anchor2TransparencySource.SECONDARY;
        return c.anchorMoreTransparencyCornerSource;
    }
    public static int getAnchorCornerGradientStrengthPercent() { return getAnchorCornerGradientStrengthPercent(active()); }
    public static int getAnchorCornerGradientStrengthPercent(Anchor2Config c) { return c == null ? 100 : clampInt(c.anchorMoreTransparencyCornerGradientStrength, 0, 100); }
    public static int getAnchorPortalTransparencyPercent() { return getAnchorPortalTransparencyPercent(active()); }
    /**
     * Reports 100 (no portal transparency) whenever extra transparency is off, so
     * hasAnchorVariableTransparency ignores a leftover slider value.
     */
    public static int getAnchorPortalTransparencyPercent(Anchor2Config c) { return !isAnchorMoreTransparencyEnabled(c) ? 100 : clampInt(c.anchorPortalTransparency, 0, 100); }
    public static int getAnchorPortalInsetPixels() { return getAnchorPortalInsetPixels(active()); }
    /**
     * Inset is clamped to 0..7 pixels, with a default of 2 when there is no config.
     */
    public static int getAnchorPortalInsetPixels(Anchor2Config c) { return c == null ? 2 : clampInt(c.anchorPortalInsetPixels, 0, 7); }
    public static int getAnchorPlayerHideQuality() { return getAnchorPlayerHideQuality(active()); }
    /**
     * Quality is clamped to 1..16, with a default of 6 when there is no config.
     */
    public static int getAnchorPlayerHideQuality(Anchor2Config c) { return c == null ? 6 : clampInt(c.anchorPlayerHideQuality, 1, 16); }

    public static boolean hasAnchorVariableTransparency() { return hasAnchorVariableTransparency(active()); }
    /**
     * True when any part of the anchor could render with less than full or non-uniform alpha. It
     * checks in order: the primary alpha, the default gradient, the corner gradient, and finally
     * the portal transparency.
     */
    public static boolean hasAnchorVariableTransparency(Anchor2Config c) {
        if (!isSectionEnabled(c)) return false;
        float primary = getAnchorAlpha(c);
        if (primary < 0.999f) return true;
        if (!isAnchorMoreTransparencyEnabled(c)) return false;

        float secondary = getAnchorSecondaryTransparencyPercent(c) / 100f;
        Anchor2TransparencyMode mode = getAnchorTransparencyMode(c);
        // For example, primary 1.0, secondary 60 percent, mode DEFAULT and strength 50 give |1.0 -
        // 0.6| > 0.0001, so the result is true. With secondary at 100, the gradient blends equal
        // values and does not count.
        boolean defaultGradient = (mode == Anchor2TransparencyMode.DEFAULT || mode == Anchor2TransparencyMode.BOTH)
                && getAnchorDefaultGradientStrengthPercent(c) > 0
                && Math.abs(primary - secondary) > 0.0001f;
        if (defaultGradient) return true;

        boolean cornerGradient = (mode == Anchor2TransparencyMode.CORNERS || mode == Anchor2TransparencyMode.BOTH)
                && getAnchorCornerGradientStrengthPercent(c) > 0;
        if (cornerGradient) {
            // A corner source of PRIMARY blends the primary alpha towards itself, which changes
            // nothing. So the corner gradient alone only counts when its source is SECONDARY and
            // that alpha differs from primary.
            float cornerTarget = getAnchorCornerTransparencySource(c) == Anchor2TransparencySource.SECONDARY ? secondary : primary;
            if (Math.abs(cornerTarget - primary) > 0.0001f || defaultGradient) return true;
        }
        return getAnchorPortalTransparencyPercent(c) < 100;
    }

    public static boolean needsAnchorPerVertexProcessing() { return needsAnchorPerVertexProcessing(active()); }
    /**
     * Per-vertex work is needed for either variable transparency or any non-zero tint amount.
     */
    public static boolean needsAnchorPerVertexProcessing(Anchor2Config c) { return isSectionEnabled(c) && (hasAnchorVariableTransparency(c) || getAnchorTintAmountPercent(c) > 0); }

    public static int getAnchorTintRgb() { return getAnchorTintRgb(active()); }
    /**
     * Alpha bits are stripped, so callers always get a 0xRRGGBB value, and white means no tint.
     */
    public static int getAnchorTintRgb(Anchor2Config c) { if (!isSectionEnabled(c)) return 0xFFFFFF; return c.anchorTintRgb & 0xFFFFFF; }

    public static int getAnchorTintAmountPercent() { return getAnchorTintAmountPercent(active()); }
    public static int getAnchorTintAmountPercent(Anchor2Config c) { if (!isSectionEnabled(c)) return 0; return clampInt(c.anchorTintAmount, 0, 100); }

    public static boolean isAnchorMoreTintEnabled() { return isAnchorMoreTintEnabled(active()); }
    public static boolean isAnchorMoreTintEnabled(Anchor2Config c) { return isSectionEnabled(c) && c != null && c.anchorMoreTintToggle; }
    public static Anchor2TintMethod getAnchorTintMethod() { return getAnchorTintMethod(active()); }
    public static Anchor2TintMethod getAnchorTintMethod(Anchor2Config c) {
        if (!isAnchorMoreTintEnabled(c) || c == null || c.anchorTintMethod == null) return Anchor2TintMethod.DEFAULT;
        return c.anchorTintMethod;
    }
    public static boolean isAnchorGradientTintEnabled() { return isAnchorGradientTintEnabled(active()); }
    public static boolean isAnchorGradientTintEnabled(Anchor2Config c) { return isAnchorMoreTintEnabled(c) && c != null && c.anchorMoreTintGradient; }
    public static int getAnchorSecondaryTintRgb() { return getAnchorSecondaryTintRgb(active()); }
    public static int getAnchorSecondaryTintRgb(Anchor2Config c) { return c == null ? 0xFFFFFF : c.anchorMoreTintSecondaryRgb & 0xFFFFFF; }
    public static int getAnchorPrimaryDominancePercent() { return getAnchorPrimaryDominancePercent(active()); }
    public static int getAnchorPrimaryDominancePercent(Anchor2Config c) { return c == null ? 50 : clampInt(c.anchorMoreTintPrimaryDominance, 0, 100); }

    /**
     * A tint counts as default when it has no effect: either the amount is zero or the colour is
     * pure white. For example, amount 30 with 0xFFFFFF is still default.
     */
    public static boolean isAnchorTintDefault(Anchor2Config c) {
        if (!isSectionEnabled(c)) return true;
        int amt = getAnchorTintAmountPercent(c);
        int rgb = getAnchorTintRgb(c);
        return amt <= 0 || rgb == 0xFFFFFF;
    }

    public static int getGatewayBlockScale() { return getGatewayBlockScale(active()); }
    /**
     * The gateway scale is not clamped, unlike the replacement scale.
     */
    public static int getGatewayBlockScale(Anchor2Config c) { if (!isSectionEnabled(c)) return 100; return c != null ? c.gatewayBlockScale : 100; }
    public static float getGatewayAlpha() { return getGatewayAlpha(active()); }
    /**
     * Gateway settings are read reflectively through lists of candidate field names. Each list is
     * tried in order, and the first field of a fitting type wins.
     */
    public static float getGatewayAlpha(Anchor2Config c) {
        if (!isGatewayEnabled(c)) return 1.0f;

        boolean enabled = getBoolAny(c, false,
                "gatewayTransparencyToggle",
                "gatewayTransparencyEnabled",
                "gatewayAlphaToggle",
                "gatewayAlphaEnabled"
        );
        if (!enabled) return 1.0f;

        float raw = getFloatAny(c, 100.0f,
                "gatewayTransparencySlider",
                "gatewayAlphaSlider",
                "gatewayTransparency",
                "gatewayAlpha"
        );

        // Values up to 1 are taken as a fraction, larger ones as a percentage.
        if (raw <= 1.0f) return clamp01(raw);
        // Percent values are rounded and clamped. For example, 37.6 gives 38, which becomes 0.38,
        // and 250 becomes 1.0. An exact 1.0 was already taken as a full fraction on the line
        // before.
        return clamp01(clampInt(Math.round(raw), 0, 100) / 100.0f);
    }

    public static boolean isGatewayTintEnabled() { return isGatewayTintEnabled(active()); }
    /**
     * Reads the same candidates and performs the same scaling as getGatewayTintAmountPercent, then
     * reports whether the result is above zero.
     */
    public static boolean isGatewayTintEnabled(Anchor2Config c) {
        if (!isGatewayEnabled(c)) return false;

        float raw = getFloatAny(c, 0.0f,
                "gatewayTintAmount",
                "gatewayTintAmountPercent",
                "gatewayTintStrength",
                "gatewayTint"
        );
        // A raw value of at most 1 is treated as a fraction. For example, 0.25 becomes 25, 1.0
        // becomes 100 and 40 stays 40. Negative values clamp to 0.
        int amt = raw <= 1.0f ? Math.round(raw * 100.0f) : Math.round(raw);
        amt = clampInt(amt, 0, 100);
        return amt > 0;
    }

    public static int getGatewayTintRgb() { return getGatewayTintRgb(active()); }
    public static int getGatewayTintRgb(Anchor2Config c) {
        if (!isGatewayEnabled(c)) return 0xFFFFFF;

        // White is the default when no candidate field exists, and white means no visible tint.
        int rgb = getIntAny(c, 0xFFFFFF,
                "gatewayTintRgb",
                "gatewayTintColor",
                "gatewayTint"
        );
        return rgb & 0xFFFFFF;
    }

    public static int getGatewayTintAmountPercent() { return getGatewayTintAmountPercent(active()); }
    public static int getGatewayTintAmountPercent(Anchor2Config c) {
        if (!isGatewayEnabled(c)) return 0;

        float raw = getFloatAny(c, 0.0f,
                "gatewayTintAmount",
                "gatewayTintAmountPercent",
                "gatewayTintStrength",
                "gatewayTint"
        );
        // For example, a raw value of 0.004 rounds to 0 percent, and 0.006 rounds to 1 percent.
        int amt = raw <= 1.0f ? Math.round(raw * 100.0f) : Math.round(raw);
        return clampInt(amt, 0, 100);
    }

    public static int getReplacementBlockScale() { return getReplacementBlockScale(active()); }
    /**
     * Clamped to 1..101 rather than 0..100, so a replacement can never vanish to zero size and can
     * exceed a full block by one percent.
     */
    public static int getReplacementBlockScale(Anchor2Config c) { if (!isReplacementEnabled(c)) return 100; return clampInt(c.replacementBlockScale, 1, 101); }
    public static float getReplacementAlpha() { return getReplacementAlpha(active()); }
    public static float getReplacementAlpha(Anchor2Config c) {
        if (!isReplacementEnabled(c)) return 1.0f;
        // The config is non-null here because isReplacementEnabled already checked it.
        if (!c.replacementTransparencyToggle) return 1.0f;
        return clamp01(clampInt(c.replacementTransparencySlider, 0, 100) / 100.0f);
    }
    public static int getReplacementBrightness() { return getReplacementBrightness(active()); }
    /**
     * Not gated by the replacement or section toggle. Only a null config yields the default of
     * 100.
     */
    public static int getReplacementBrightness(Anchor2Config c) { return c == null ? 100 : clampInt(c.replacementBrightness, 0, 100); }

    /**
     * Water, lava and glint getters have no config overload and always read active(). Their scales
     * come back unclamped and are not gated by the section toggle.
     */
    public static int getWaterBlockScale() {
        Anchor2Config c = active();
        return c != null ? c.waterBlockScale : 100;
    }

    public static float getWaterAlpha() {
        Anchor2Config c = active();
        if (!isSectionEnabled(c)) return 1.0f;
        if (!c.waterTransparencyToggle) return 1.0f;
        // Same percentage conversion as the anchor alpha. For example, 75 gives 0.75.
        return clamp01(clampInt(c.waterTransparencySlider, 0, 100) / 100.0f);
    }

    public static boolean isWaterTintEnabled() {
        Anchor2Config c = active();
        if (!isSectionEnabled(c)) return false;
        // The tint-enabled checks below respect the section toggle, but the matching RGB and
        // amount getters only check for null.
        return clampInt(c.waterTintAmount, 0, 100) > 0;
    }

    public static int getWaterTintRgb() {
        Anchor2Config c = active();
        return c != null ? (c.waterTintRgb & 0xFFFFFF) : 0xFFFFFF;
    }

    public static int getWaterTintAmountPercent() {
        Anchor2Config c = active();
        return c != null ? clampInt(c.waterTintAmount, 0, 100) : 0;
    }

    public static int getLavaBlockScale() {
        Anchor2Config c = active();
        return c != null ? c.lavaBlockScale : 100;
    }

    public static float getLavaAlpha() {
        Anchor2Config c = active();
        if (!isSectionEnabled(c)) return 1.0f;
        if (!c.lavaTransparencyToggle) return 1.0f;
        // Same conversion as the water alpha, using the lava slider.
        return clamp01(clampInt(c.lavaTransparencySlider, 0, 100) / 100.0f);
    }

    public static boolean isLavaTintEnabled() {
        Anchor2Config c = active();
        if (!isSectionEnabled(c)) return false;
        return clampInt(c.lavaTintAmount, 0, 100) > 0;
    }

    public static int getLavaTintRgb() {
        Anchor2Config c = active();
        return c != null ? (c.lavaTintRgb & 0xFFFFFF) : 0xFFFFFF;
    }

    public static int getLavaTintAmountPercent() {
        Anchor2Config c = active();
        return c != null ? clampInt(c.lavaTintAmount, 0, 100) : 0;
    }

    public static int getGlintBlockScale() {
        Anchor2Config c = active();
        // The glint scale is returned raw, with 100 used only when there is no config.
        return c != null ? c.glintBlockScale : 100;
    }

    public static float getGlintAlpha() {
        Anchor2Config c = active();
        if (!isSectionEnabled(c)) return 1.0f;
        if (!c.glintTransparencyToggle) return 1.0f;
        // Returns 1.0 unless both the section and glint transparency toggles are on, in which case
        // the clamped slider percentage is converted to a fraction.
        return clamp01(clampInt(c.glintTransparencySlider, 0, 100) / 100.0f);
    }

    public static boolean isGlintTintEnabled() {
        Anchor2Config c = active();
        if (!isSectionEnabled(c)) return false;
        return clampInt(c.glintTintAmount, 0, 100) > 0;
    }

    public static int getGlintTintRgb() {
        Anchor2Config c = active();
        return c != null ? (c.glintTintRgb & 0xFFFFFF) : 0xFFFFFF;
    }

    public static int getGlintTintAmountPercent() {
        Anchor2Config c = active();
        return c != null ? clampInt(c.glintTintAmount, 0, 100) : 0;
    }
}
