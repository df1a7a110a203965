/*
 * Keeps the applied settings and an optional editing copy in volatile static fields, and moves
 * them to and from anchor2.json in the Fabric config directory. load resets both fields, either
 * running the file's contents through sanitize or writing defaults when the file is missing, empty
 * or unreadable. An editor calls beginEditing to get a sanitized deep copy and reads it back
 * through getPreview. It then calls either commitEditing, which makes the copy the applied config
 * and saves it, or discardEditing. save writes through a temp file, falls back to a direct write,
 * and swallows every error.
 */
package me.elroto.customanchors.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

public final class Anchor2ConfigManager {


    /**
     * Pretty printing keeps the saved JSON indented across lines; the same instance serves saving,
     * loading and the deep copies in copyOf.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class initialises, so the path stays fixed for the rest of the run.
     */
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("anchor2.json");

    /**
     * Applied config.
     */
    private static volatile Anchor2Config CONFIG = new Anchor2Config();

    /**
     * Non-null only while editing is active.
     */
    private static volatile Anchor2Config EDITING = null;

    private Anchor2ConfigManager() {
    }

    /**
     * Applied config.
     */
    public static Anchor2Config get() {
        return CONFIG;
    }

    /**
     * Applied config.
     */
    public static Anchor2Config getApplied() {
        return CONFIG;
    }

    /**
     * Preview config.
     *
     * <p>While editing, this returns the editing copy; otherwise the applied config.</p>
     */
    public static Anchor2Config getPreview() {
        // Reading the volatile field once means the null check and the returned value refer to the
        // same object, even if discardEditing or commitEditing runs in between.
        Anchor2Config e = EDITING;
        return e != null ? e : CONFIG;
    }

    /**
     * @return whether editing is active.
     */
    public static boolean isEditing() {
        return EDITING != null;
    }

    /**
     * Start editing mode.
     *
     * <p>Creates a working copy from the currently applied config, replacing any existing one.</p>
     */
    public static Anchor2Config beginEditing() {
        // Edits go to the copy, so the applied config stays untouched until commitEditing; calling
        // this again replaces a pending copy and its changes are lost.
        Anchor2Config base = CONFIG;
        Anchor2Config copy = copyOf(base);
        EDITING = copy;
        return copy;
    }

    /**
     * Discard the current editing changes and return to applied config.
     */
    public static void discardEditing() {
        EDITING = null;
    }

    /**
     * Apply the working copy to the real config and persist immediately.
     */
    public static void commitEditing() {
        Anchor2Config e = EDITING;
        // Without an active edit there is nothing to apply, so no save happens either.
        if (e == null) return;

        // The copy object itself becomes the applied config, so a reference held from beginEditing
        // now points at the live settings. CONFIG is set before EDITING is cleared, so getPreview
        // returns the new values at every moment in between.
        CONFIG = e;
        EDITING = null;
        save();
    }

    public static void load() {
        // Any open edit is dropped, since it was copied from the config being replaced.
        EDITING = null;

        if (!Files.exists(PATH)) {
            CONFIG = new Anchor2Config();
            save();
            return;
        }

        try (BufferedReader br = Files.newBufferedReader(PATH)) {
            // Gson yields null for an empty file, which the else branch treats like a missing one
            // by writing defaults.
            Anchor2Config read = GSON.fromJson(br, Anchor2Config.class);
            if (read != null) {
                CONFIG = sanitize(read);
            } else {
                CONFIG = new Anchor2Config();
                save();
            }
        } catch (Throwable t) {
            // The unreadable file is kept as anchor2.json.bak before defaults replace it.
            try {
                Files.copy(PATH, PATH.resolveSibling(PATH.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (Throwable ignored) {
            }
            // Defaults are saved even when the backup copy failed, so in that case the unreadable
            // contents are overwritten without a backup.
            CONFIG = new Anchor2Config();
            save();
        }
    }

    public static void save() {
        // Capturing CONFIG once makes the temp-file attempt and the fallback write the same
        // object, even if CONFIG is replaced meanwhile.
        final Anchor2Config toWrite = CONFIG;

        try {
            Files.createDirectories(PATH.getParent());

            // Write to a temp file then replace (reduces risk of partial writes).
            final Path tmp = PATH.resolveSibling(PATH.getFileName().toString() + ".tmp");
            try (BufferedWriter bw = Files.newBufferedWriter(tmp)) {
                GSON.toJson(toWrite, bw);
            }

            // ATOMIC_MOVE throws where the file system cannot move atomically, which lands in the
            // fallback below; anchor2.json.tmp then stays on disk.
            Files.move(tmp, PATH, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (Throwable t) {
            // Fallback: direct write
            try {
                // Errors here are swallowed too, so save never throws and a failed save is silent.
                Files.createDirectories(PATH.getParent());
                try (BufferedWriter bw = Files.newBufferedWriter(PATH)) {
                    GSON.toJson(toWrite, bw);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    private static Anchor2Config copyOf(Anchor2Config src) {
        try {
            // Deep copy via a JSON round trip.
            String json = GSON.toJson(src);
            // Sanitizing the round-tripped copy fills nulls and clamps ranges; any failure gives
            // defaults, so editing would then start from defaults rather than the applied values.
            Anchor2Config c = GSON.fromJson(json, Anchor2Config.class);
            return c != null ? sanitize(c) : new Anchor2Config();
        } catch (Throwable t) {
            return new Anchor2Config();
        }
    }

    /**
     * Mutates the given object in place and returns it, replacing nulls with defaults and clamping
     * numbers to fixed ranges.
     */
    private static Anchor2Config sanitize(Anchor2Config c) {
        // make sure enums are not null after load
        if (c.glintStyle == null) c.glintStyle = Anchor2GlintStyle.VANILLA;
        if (c.anchorTintMethod == null) c.anchorTintMethod = Anchor2TintMethod.DEFAULT;
        if (c.anchorTransparencyMode == null) c.anchorTransparencyMode = Anchor2TransparencyMode.DEFAULT;
        if (c.anchorMoreTransparencyCornerSource == null) c.anchorMoreTransparencyCornerSource = Anchor2TransparencySource.SECONDARY;

        // clamp values to their valid ranges
        if (c.replacementBlockId == null || c.replacementBlockId.isBlank()) c.replacementBlockId = "minecraft:stone";
        // For example a scale of 0 becomes 1 and 150 becomes 101.
        if (c.replacementBlockScale < 1) c.replacementBlockScale = 1;
        if (c.replacementBlockScale > 101) c.replacementBlockScale = 101;
        if (c.replacementBrightness < 0) c.replacementBrightness = 0;
        if (c.replacementBrightness > 100) c.replacementBrightness = 100;
        if (c.anchorMoreTransparencySecondary < 0) c.anchorMoreTransparencySecondary = 0;
        if (c.anchorMoreTransparencySecondary > 100) c.anchorMoreTransparencySecondary = 100;
        if (c.anchorMoreTransparencyPrimaryDominance < 0) c.anchorMoreTransparencyPrimaryDominance = 0;
        if (c.anchorMoreTransparencyPrimaryDominance > 100) c.anchorMoreTransparencyPrimaryDominance = 100;
        if (c.anchorMoreTransparencyDefaultGradientStrength < 0) c.anchorMoreTransparencyDefaultGradientStrength = 0;
        if (c.anchorMoreTransparencyDefaultGradientStrength > 100) c.anchorMoreTransparencyDefaultGradientStrength = 100;
        if (c.anchorMoreTransparencyCornerDominance < 0) c.anchorMoreTransparencyCornerDominance = 0;
        if (c.anchorMoreTransparencyCornerDominance > 100) c.anchorMoreTransparencyCornerDominance = 100;
        if (c.anchorMoreTransparencyCornerGradientStrength < 0) c.anchorMoreTransparencyCornerGradientStrength = 0;
        if (c.anchorMoreTransparencyCornerGradientStrength > 100) c.anchorMoreTransparencyCornerGradientStrength = 100;
        if (c.anchorPortalTransparency < 0) c.anchorPortalTransparency = 0;
        if (c.anchorPortalTransparency > 100) c.anchorPortalTransparency = 100;
        // Unlike the percentage fields this one is limited to 0..7, so 9 becomes 7.
        if (c.anchorPortalInsetPixels < 0) c.anchorPortalInsetPixels = 0;
        if (c.anchorPortalInsetPixels > 7) c.anchorPortalInsetPixels = 7;
        // Lower bound is 1, not 0: 0 becomes 1 and 20 becomes 16.
        if (c.anchorPlayerHideQuality < 1) c.anchorPlayerHideQuality = 1;
        if (c.anchorPlayerHideQuality > 16) c.anchorPlayerHideQuality = 16;
        if (c.anchorMoreTintPrimaryDominance < 0) c.anchorMoreTintPrimaryDominance = 0;
        if (c.anchorMoreTintPrimaryDominance > 100) c.anchorMoreTintPrimaryDominance = 100;

        // Only 98, 99 and 101 are accepted; anything else, including 100, falls back to 99.
        if (c.glintBlockScale != 98 && c.glintBlockScale != 99 && c.glintBlockScale != 101) c.glintBlockScale = 99;
        return c;
    }

}
