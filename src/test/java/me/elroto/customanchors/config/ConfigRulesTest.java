/*
 * Checks Anchor2ConfigManager's load, save and edit-session rules, and the Anchor2Visibility
 * decisions on hand-built configs. Each test starts from TestGame.reset, so the applied config and
 * the file hold defaults. The helpers build a new Anchor2Config and apply a lambda; for
 * replacement cases they first switch replacement on with the given id. Each assertion therefore
 * states only the fields that differ from the defaults.
 */
package me.elroto.customanchors.config;

import static me.elroto.customanchors.Anchor2Visibility.getGlintStyle;
import static me.elroto.customanchors.Anchor2Visibility.getGlintTextureId;
import static me.elroto.customanchors.Anchor2Visibility.getReplacementState;
import static me.elroto.customanchors.Anchor2Visibility.mapAnchorStateForVisuals;
import static me.elroto.customanchors.Anchor2Visibility.shouldDisableAnchorOcclusion;
import static me.elroto.customanchors.Anchor2Visibility.shouldHidePlayersBehindAnchor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import me.elroto.customanchors.Anchor2Visibility;
import me.elroto.customanchors.TestGame;

import net.minecraft.class_2246;
import net.minecraft.class_2404;
import net.minecraft.class_2680;
import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The config file, edit sessions, and the Anchor2Visibility rules the rendering rests on. */
class ConfigRulesTest {
    /**
     * The default state of class_2246.field_23152, used as the anchor input for the visual checks
     * and as the expected unchanged result.
     */
    private static final class_2680 ANCHOR = class_2246.field_23152.method_9564();

    @BeforeEach
    void setUp() {
        TestGame.reset();
    }

    private static String savedId() throws Exception {
        return JsonParser.parseString(Files.readString(TestGame.configFile())).getAsJsonObject().get("replacementBlockId").getAsString();
    }

    private static Anchor2Config config(Consumer<Anchor2Config> edit) {
        Anchor2Config c = new Anchor2Config();
        edit.accept(c);
        return c;
    }

    private static Anchor2Config replacement(String id) {
        return replacement(id, c -> { });
    }

    /**
     * The id is set before the edit runs, so an edit can still change it or any other field.
     */
    private static Anchor2Config replacement(String id, Consumer<Anchor2Config> edit) {
        return config(c -> {
            c.replacementEnabled = true;
            c.replacementBlockId = id;
            edit.accept(c);
        });
    }

    @Test
    void loadFallsBackToWrittenDefaultsAndSanitisesValues() throws Exception {
        Path file = TestGame.configFile();
        // null stands for a missing file. Each of the three cases must end with defaults applied
        // and written back, so the file read afterwards always parses.
        for (String content : new String[]{null, "", "{ not json"}) {
            if (content == null) Files.deleteIfExists(file); else Files.writeString(file, content);
            Anchor2ConfigManager.load();
            assertEquals("minecraft:stone", Anchor2ConfigManager.get().replacementBlockId);
            assertEquals("minecraft:stone", savedId());
        }

        // Every value here is out of range or invalid except the enabled flag and brightness 40,
        // which must survive unchanged.
        Files.writeString(file, "{\"replacementEnabled\":true,\"replacementBrightness\":40,\"replacementBlockId\":\" \","
                + "\"replacementBlockScale\":150,\"anchorPortalInsetPixels\":-3,\"glintBlockScale\":100,\"anchorTintMethod\":\"NOPE\"}");
        Anchor2ConfigManager.load();
        Anchor2Config c = Anchor2ConfigManager.get();
        assertTrue(c.replacementEnabled);
        assertEquals(40, c.replacementBrightness);
        assertEquals("minecraft:stone", c.replacementBlockId);
        // A scale of 150 drops to 101 and a glint scale of 100 comes back as 99. A negative inset
        // is raised to 0, and an unknown tint name becomes DEFAULT.
        assertEquals(101, c.replacementBlockScale);
        assertEquals(0, c.anchorPortalInsetPixels);
        assertEquals(99, c.glintBlockScale);
        assertEquals(Anchor2TintMethod.DEFAULT, c.anchorTintMethod);
    }

    @Test
    void editingCopyIsCommittedAndWrittenOrDiscarded() throws Exception {
        Anchor2Config applied = Anchor2ConfigManager.get();
        // beginEditing hands out a separate object. While editing, getPreview returns that copy
        // but get still returns the applied one, so the lava edit does not reach the applied
        // config or the file.
        Anchor2Config copy = Anchor2ConfigManager.beginEditing();
        assertNotSame(applied, copy);
        copy.replacementBlockId = "minecraft:lava";
        assertSame(copy, Anchor2ConfigManager.getPreview());
        assertEquals("minecraft:stone", Anchor2ConfigManager.get().replacementBlockId);

        // Discarding points the preview back at the applied object, and the file still holds
        // stone.
        Anchor2ConfigManager.discardEditing();
        assertSame(applied, Anchor2ConfigManager.getPreview());
        assertEquals("minecraft:stone", savedId());

        // A new session copies the applied config again, so the discarded lava edit is gone.
        copy = Anchor2ConfigManager.beginEditing();
        assertEquals("minecraft:stone", copy.replacementBlockId);
        copy.replacementBlockId = "minecraft:water";
        // Commit makes the editing object itself the applied config, ends the session and saves
        // it.
        Anchor2ConfigManager.commitEditing();
        assertSame(copy, Anchor2ConfigManager.get());
        assertFalse(Anchor2ConfigManager.isEditing());
        assertEquals("minecraft:water", savedId());

        // Commit with no edit open writes nothing.
        Files.delete(TestGame.configFile());
        Anchor2ConfigManager.commitEditing();
        assertFalse(Files.exists(TestGame.configFile()));
    }

    @Test
    void occlusionIsDroppedOnlyWhenSomethingShowsThroughTheAnchor() {
        // With defaults, occlusion stays on. A transparency slider of 40 drops it only while
        // sectionToggle stays on. A replacement drops it only when the scene shows through: a
        // partly transparent or enlarged stone, water or glass. Replacing with respawn_anchor
        // keeps it, even at 50.
        assertFalse(shouldDisableAnchorOcclusion(new Anchor2Config()));
        assertTrue(shouldDisableAnchorOcclusion(config(c -> c.anchorTransparencySlider = 40)));
        assertFalse(shouldDisableAnchorOcclusion(config(c -> {
            c.anchorTransparencySlider = 40;
            c.sectionToggle = false;
        })));
        assertFalse(shouldDisableAnchorOcclusion(replacement("stone")));
        assertFalse(shouldDisableAnchorOcclusion(replacement("respawn_anchor", c -> c.replacementTransparencySlider = 50)));
        assertTrue(shouldDisableAnchorOcclusion(replacement("stone", c -> c.replacementTransparencySlider = 50)));
        assertTrue(shouldDisableAnchorOcclusion(replacement("stone", c -> c.replacementBlockScale = 101)));
        assertTrue(shouldDisableAnchorOcclusion(replacement("water")));
        assertTrue(shouldDisableAnchorOcclusion(replacement("glass")));
        // A kept anchor still covers its block.
        assertFalse(shouldDisableAnchorOcclusion(replacement("glass", c -> c.replacementKeepAnchor = true)));
    }

    @Test
    void playersAreHiddenBehindSeeThroughAnchorsUnlessASolidLayerCoversThem() {
        // Players are hidden only behind a see-through anchor. A gateway layer at its default
        // scale, a stone replacement or the water toggle keeps them covered, while shrinking the
        // gateway layer to 90 exposes them again.
        assertFalse(shouldHidePlayersBehindAnchor(new Anchor2Config()));
        assertTrue(shouldHidePlayersBehindAnchor(config(c -> c.anchorTransparencySlider = 40)));
        // A near-full, near-opaque layer around the anchor still covers players.
        assertFalse(shouldHidePlayersBehindAnchor(config(c -> {
            c.anchorTransparencySlider = 40;
            c.gatewayToggle = true;
        })));
        assertTrue(shouldHidePlayersBehindAnchor(config(c -> {
            c.anchorTransparencySlider = 40;
            c.gatewayToggle = true;
            c.gatewayBlockScale = 90;
        })));
        assertFalse(shouldHidePlayersBehindAnchor(replacement("stone", c -> c.anchorTransparencySlider = 40)));
        assertFalse(shouldHidePlayersBehindAnchor(config(c -> {
            c.anchorTransparencySlider = 40;
            c.waterToggle = true;
        })));
    }

    @Test
    void replacementIdResolvesToANormalisedStateOrStone() {
        class_2680 stone = class_2246.field_10340.method_9564();
        assertEquals("minecraft:stone", Anchor2Visibility.getReplacementBlockId(config(c -> c.replacementBlockId = " ")));
        assertSame(ANCHOR, getReplacementState(config(c -> c.replacementBlockId = "minecraft:lava")));
        assertSame(class_2246.field_10164.method_9564(), getReplacementState(replacement(" Lava ")));
        assertSame(stone, getReplacementState(replacement("nosuchblock")));
        assertSame(stone, getReplacementState(replacement("Bad Id!")));
        class_2680 water = class_2246.field_10382.method_9564();
        // A water state with one property set to 5 normalises back to the default water state,
        // checked by identity.
        assertSame(water, Anchor2Visibility.normalizeReplacementState(water.method_11657(class_2404.field_11278, 5)));
    }

    @Test
    void specialReplacementsSwapTheAnchorStateItself() {
        // Only water, lava and end_gateway replace the anchor state itself, while stone leaves it
        // unchanged. replacementKeepAnchor cancels the swap, and a non-anchor input passes
        // through.
        assertSame(class_2246.field_10382.method_9564(), mapAnchorStateForVisuals(ANCHOR, replacement("water")));
        assertSame(class_2246.field_10164.method_9564(), mapAnchorStateForVisuals(ANCHOR, replacement("lava")));
        assertSame(class_2246.field_10613.method_9564(), mapAnchorStateForVisuals(ANCHOR, replacement("end_gateway")));
        assertSame(ANCHOR, mapAnchorStateForVisuals(ANCHOR, replacement("stone")));
        assertSame(ANCHOR, mapAnchorStateForVisuals(ANCHOR, replacement("water", c -> c.replacementKeepAnchor = true)));
        class_2680 stone = class_2246.field_10340.method_9564();
        assertSame(stone, mapAnchorStateForVisuals(stone, replacement("water")));
    }

    @Test
    void glintKeyPicksStyleAndTexture() throws Exception {
        class_2960 fancy = Anchor2GlintStyle.FANCY.getGlintTextureId();
        Anchor2Config c = config(x -> x.glintTextureKey = " BUILTIN: GALAXY ");
        assertEquals(Anchor2GlintStyle.GALAXY, getGlintStyle(c));
        assertEquals(Anchor2GlintStyle.GALAXY.getGlintTextureId(), getGlintTextureId(c));
        assertEquals("builtin:GALAXY", c.glintTextureKey);

        // VANILLA maps to the FANCY style and texture.
        c = config(x -> x.glintTextureKey = "builtin:VANILLA");
        assertEquals(Anchor2GlintStyle.FANCY, getGlintStyle(c));
        assertEquals(fancy, getGlintTextureId(c));
        assertEquals(Anchor2GlintStyle.FANCY, c.glintStyle);

        // Lower-case "galaxy" matches no built-in, so the key falls back to builtin:FANCY.
        c = config(x -> x.glintTextureKey = "builtin:galaxy");
        assertEquals(fancy, getGlintTextureId(c));
        assertEquals("builtin:FANCY", c.glintTextureKey);

        // An unknown file reports style PURPLE, yet the texture and key fall back to FANCY.
        c = config(x -> x.glintTextureKey = "file:missing");
        assertEquals(Anchor2GlintStyle.PURPLE, getGlintStyle(c));
        assertEquals(fancy, getGlintTextureId(c));
        assertEquals("builtin:FANCY", c.glintTextureKey);

        Path png = Anchor2AssetScanner.getGlintFolder().resolve("Swirl.png");
        Files.createDirectories(png.getParent());
        // A real 2x2 PNG is written so the scanner accepts it. The id then starts with the
        // lower-cased name and an underscore, while the key keeps the file name's case.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
        try {
            Anchor2AssetScanner.scanNow();
            c = config(x -> x.glintTextureKey = "File:Swirl");
            String id = getGlintTextureId(c).toString();
            assertTrue(id.startsWith("anchor2:custom_glints/swirl_"), id);
            assertEquals(Anchor2GlintStyle.PURPLE, c.glintStyle);
            assertEquals("Swirl", c.glintCustomName);
            assertEquals("file:Swirl", c.glintTextureKey);
        } finally {
            Files.delete(png);
            Anchor2AssetScanner.scanNow();
        }
    }
}
