/*
 * Exercises the config screen and the glint folder scanner through typed actions and direct option
 * calls. setUp resets the game and remembers the option's maxFps. restore resets again, puts that
 * value back, deletes the glint folder and rescans, so PNGs, FPS edits and screen state from one
 * test never reach the next. The png, id and fnv helpers write test images and predict the texture
 * id the scanner should derive from a name and a file's bytes.
 */
package me.elroto.customanchors.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.controller.CyclingListControllerBuilder;
import dev.isxander.yacl3.gui.OptionListWidget;
import dev.isxander.yacl3.gui.YACLScreen;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import me.elroto.customanchors.Anchor2Visibility;
import me.elroto.customanchors.TestGame;

import net.minecraft.StandInGui;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_408;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Custom glint PNGs from the glint folder, the GUI frame cap, the YACL screen fixes, and the glint,
 * scale and availability rules of the config screen.
 */
class ConfigScreenOptionsTest {
    private class_310 client;
    private int maxFps;

    @BeforeEach
    void setUp() {
        client = TestGame.reset();
        // Kept because the frame-cap test changes this value on the shared client.
        maxFps = client.field_1690.maxFps;
    }

    @AfterEach
    void restore() {
        TestGame.reset();
        client.field_1690.maxFps = maxFps;
        TestGame.deleteTree(Anchor2AssetScanner.getGlintFolder());
        Anchor2AssetScanner.scanNow();
    }

    @Test
    void folderPngsBecomeGlintChoicesAndTexturesAndAreReleasedWhenRemoved() throws Exception {
        // A file named fancy shows that a folder glint and a built-in one can share a name; their
        // file: and builtin: prefixes tell them apart.
        png("Shiny.png", 0);
        png("fancy.png", 0);
        // Opening the screen runs the scan, which registers each PNG as a texture before it is
        // ever chosen.
        TestGame.run("place 0 64 0 minecraft:respawn_anchor", "modmenu");
        CyclingListControllerBuilder<String> choices = glintChoices();
        assertTrue(choices.values().containsAll(List.of("builtin:AQUA", "file:Shiny", "file:fancy")));
        assertEquals("fancy (Folder)", choices.formatter().format("file:fancy").getString());
        class_2960 id = Anchor2AssetScanner.getCustomGlintTextureIdIfPresent("Shiny");
        assertTrue(client.method_1531().textures().containsKey(id));

        // Only after save and close is file:Shiny the applied key, so the texture lookup and the
        // world draw keyed "glint_" plus the id show it.
        TestGame.run("option Glint Toggle true", "option Glint Texture file:Shiny", "save", "close");
        assertEquals(id, Anchor2Visibility.getGlintTextureId());
        assertTrue(TestGame.frame().worldDraws.containsKey("glint_" + id));

        // The screen rescans when built: the removed file's texture and choice are gone.
        Files.delete(Anchor2AssetScanner.getGlintFolder().resolve("Shiny.png"));
        TestGame.run("modmenu");
        // Once its file is gone, the texture is released and the choice vanishes, and the saved
        // file:Shiny key resolves to the FANCY texture.
        assertFalse(client.method_1531().textures().containsKey(id));
        assertFalse(glintChoices().values().contains("file:Shiny"));
        assertEquals(Anchor2GlintStyle.FANCY.getGlintTextureId(), Anchor2Visibility.getGlintTextureId());

        TestGame.run("button Open Glint Folder");
        List<java.io.File> opened = class_156.class_158.OPENED;
        // The last path handed to the opener must be the glint folder itself.
        assertEquals(Anchor2AssetScanner.getGlintFolder().toFile(), opened.get(opened.size() - 1));
    }

    @Test
    void scannerNamesIdsAndLookup() throws Exception {
        // Each file gets a different grey, so their bytes, and hence their hashed ids, differ.
        // notes.txt reuses the first image's bytes but is skipped for its extension, while
        // Bright.PNG counts despite its upper-case extension.
        byte[] glint = png("My Glint.v2!.png", 0);
        png("alpha.png", 1);
        png("Bright.PNG", 2);
        byte[] dup = png("Dup.png", 3);
        byte[] upper = png("DUP.png", 4);
        png("!!!.png", 5);
        Files.write(Anchor2AssetScanner.getGlintFolder().resolve("notes.txt"), glint);
        // Trailing bytes until the hash has a leading zero digit, to see the id's padding.
        byte[] padded = glint;
        // copyOf pads with zero bytes, and each try is one byte longer than the last, until the
        // hash's top four bits are zero. At that point %08x must print a leading 0; for example,
        // 0x0a1b2c3d prints as "0a1b2c3d".
        for (int i = 0; fnv(padded) >>> 28 != 0; i++) padded = java.util.Arrays.copyOf(glint, glint.length + 1 + i);
        Files.write(Anchor2AssetScanner.getGlintFolder().resolve("Pad.png"), padded);
        Anchor2AssetScanner.scanNow();

        // Sorted ignoring case ("Dup" and "DUP" tie); "!!!" sanitises to nothing and is skipped.
        List<String> names = Anchor2AssetScanner.getCustomGlintNames();
        assertEquals(List.of("alpha", "Bright"), names.subList(0, 2));
        assertEquals(Set.of("Dup", "DUP"), Set.copyOf(names.subList(2, 4)));
        assertEquals(List.of("My Glint.v2!", "Pad"), names.subList(4, names.size()));
        // The lookup trims and ignores case. The id's path is the sanitised name my_glint_v2 plus
        // the hash of the file's bytes, in the anchor2 namespace.
        assertEquals(class_2960.method_60655("anchor2", id("my_glint_v2", glint)), Anchor2AssetScanner.getCustomGlintTextureIdIfPresent(" my glint.V2! "));
        assertEquals(id("pad", padded), Anchor2AssetScanner.getCustomGlintTextureIdIfPresent("pad").method_12832());
        // An exact name wins over a case-insensitive one.
        assertEquals(id("dup", upper), Anchor2AssetScanner.getCustomGlintTextureIdIfPresent("DUP").method_12832());
        assertEquals(id("dup", dup), Anchor2AssetScanner.getCustomGlintTextureIdIfPresent("Dup").method_12832());
        // A non-PNG name and a blank name both find nothing.
        assertNull(Anchor2AssetScanner.getCustomGlintTextureIdIfPresent("notes"));
        assertNull(Anchor2AssetScanner.getCustomGlintTextureIdIfPresent(" "));
    }

    @Test
    void frameCapWithScreenOpenIsGuiMaxFpsClampedElseTheLimiters() {
        client.field_1690.maxFps = 77;
        // With no screen open, the cap is the option's own 77.
        assertEquals(77, TestGame.frame().screen.frameCap());
        Anchor2ConfigManager.get().guiMaxFps = 2;
        client.method_1507(new class_408(""));
        // With a screen open, a guiMaxFps of 2 is raised to 5, and the 9000 below is cut to 5000.
        assertEquals(5, TestGame.frame().screen.frameCap());
        // VSync is forced off while a screen is open, and follows the option again without one.
        assertFalse(client.method_22683().vsync);
        Anchor2ConfigManager.get().guiMaxFps = 9000;
        assertEquals(5000, TestGame.frame().screen.frameCap());
        client.method_1507(null);
        // On the config screen the editing copy's value counts.
        TestGame.run("modmenu", "option GUI Max FPS 60");
        // While the config screen is open, the 60 in the editing copy sets the cap before any
        // save. After close no screen is open, so the cap is 77 again and vsync follows the
        // option.
        assertEquals(60, TestGame.frame().screen.frameCap());
        TestGame.run("close");
        assertEquals(77, TestGame.frame().screen.frameCap());
        assertTrue(client.method_22683().vsync);
    }

    @Test
    void yaclScreenShowsResetGlyphGuardsUnlaidPickerAndClearsDragOnLeave() {
        TestGame.run("modmenu");
        YACLScreen screen = (YACLScreen) client.field_1755;
        // The first entry's reset button shows the ⟳ glyph.
        assertEquals("⟳", screen.optionList.entries.get(0).resetText.getString());

        // A click on an unlaid colour picker (opened, no frame yet) answers false, not a crash.
        OptionListWidget.OptionEntry tint = screen.optionList.entryFor(screen.findOption("Tint/Tint"));
        // The first click opens the tint colour picker. The second lands before the picker has
        // been laid out, so it must return false and leave the picker unset.
        StandInGui.click(client, tint.x + 5, tint.y + 5, 0);
        assertFalse(StandInGui.click(client, 600, 470, 0));
        assertNull(screen.colorPicker);

        // Clicking Edit Preview in the list leaves the screen dragging with focus after the switch;
        // its init on return clears both.
        StandInGui.click(client, 320, 10, 0);
        OptionListWidget.OptionEntry edit = screen.optionList.entryFor(screen.findOption("Edit Preview"));
        StandInGui.click(client, edit.x + 5, edit.y + 5, 0);
        assertTrue(client.field_1755 instanceof Anchor2PreviewEditorScreen && screen.isDragging());
        TestGame.run("key 256");
        assertFalse(screen.isDragging());
        assertNull(screen.getFocused());

        // Leaving a YACL screen clears them too.
        StandInGui.click(client, 320, 10, 0);
        assertTrue(screen.isDragging());
        TestGame.run("close");
        assertFalse(screen.isDragging());
        assertNull(screen.getFocused());
    }

    @Test
    void glintKeyAndScaleMappingsAndOptionAvailability() {
        TestGame.run("modmenu");
        Anchor2Config c = Anchor2ConfigManager.getPreview();
        Option<String> key = option("Glint Texture");
        key.requestSet("BUILTIN: AQUA ");
        assertEquals("builtin:AQUA AQUA false ", glint(c));
        key.requestSet("file: Mine ");
        assertEquals("file:Mine FANCY true Mine", glint(c));
        key.requestSet("builtin:nope");
        assertEquals("builtin:FANCY FANCY false ", glint(c));
        key.requestSet("junk");
        assertEquals("builtin:FANCY", c.glintTextureKey);

        Option<Integer> scale = option("Enchant Glint/Block Scale");
        // The slider's steps skip 100: 0 maps to 98, 1 to 99 and 2 to 101. After saving and
        // reopening, the saved 101 maps back to step 2.
        scale.requestSet(0);
        assertEquals(98, c.glintBlockScale);
        scale.requestSet(1);
        assertEquals(99, c.glintBlockScale);
        scale.requestSet(2);
        TestGame.run("save", "close", "modmenu");
        assertEquals(101, Anchor2ConfigManager.getApplied().glintBlockScale);
        assertEquals(2, option("Enchant Glint/Block Scale").pendingValue());

        // The More Transparency toggle gates all four options. The mode then picks between default
        // and corner dominance, and Both enables each.
        String[] more = {"Transparency Mode", "Default Dominance", "Corner Dominance", "Portal Inset"};
        assertAvailable(more, false, false, false, false);
        TestGame.run("option More Transparency true");
        assertAvailable(more, true, true, false, true);
        TestGame.run("option Transparency Mode Corners");
        assertAvailable(more, true, false, true, true);
        TestGame.run("option Transparency Mode Both");
        assertAvailable(more, true, true, true, true);

        String[] tint = {"Tint Method", "Secondary Tint", "More Tint/Primary Dominance"};
        // Secondary Tint and Primary Dominance also need Gradient Tint. Turning More Tint off
        // disables all three, even with the gradient still on.
        TestGame.run("option More Tint true");
        assertAvailable(tint, true, false, false);
        TestGame.run("option Gradient Tint true");
        assertAvailable(tint, true, true, true);
        TestGame.run("option More Tint false");
        assertAvailable(tint, false, false, false);
    }

    /**
     * The custom name comes last, so an empty one leaves a trailing space in the expected strings.
     */
    private static String glint(Anchor2Config c) {
        return c.glintTextureKey + " " + c.glintStyle + " " + c.glintCustomEnabled + " " + c.glintCustomName;
    }

    /**
     * The option's name serves as the failure message. expected must hold at least as many values
     * as there are names.
     */
    private void assertAvailable(String[] names, boolean... expected) {
        for (int i = 0; i < names.length; i++) assertEquals(expected[i], option(names[i]).available(), names[i]);
    }

    @SuppressWarnings("unchecked")
    private <T> Option<T> option(String name) {
        // The name is looked up on the current screen, so a YACL screen must be open. The cast to
        // Option<T> is unchecked, so a wrong T fails only where the value is used.
        return (Option<T>) ((YACLScreen) client.field_1755).findOption(name);
    }

    @SuppressWarnings("unchecked")
    private CyclingListControllerBuilder<String> glintChoices() {
        // The Glint Texture option's controller is a cycling list whose values are the glint keys.
        return (CyclingListControllerBuilder<String>) this.<String>option("Glint Texture").controller();
    }

    /** Writes a 1x1 PNG of the given grey into the glint folder and returns its bytes. */
    private static byte[] png(String name, int grey) throws Exception {
        BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        // Alpha is full and grey is copied into red, green and blue; for example, grey 3 gives
        // 0xFF030303.
        img.setRGB(0, 0, 0xFF000000 | grey * 0x010101);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Files.createDirectories(Anchor2AssetScanner.getGlintFolder());
        Files.write(Anchor2AssetScanner.getGlintFolder().resolve(name), out.toByteArray());
        return out.toByteArray();
    }

    private static String id(String name, byte[] data) {
        // %08x zero-pads the hash to eight lower-case hex digits.
        return String.format("custom_glints/%s_%08x", name, fnv(data));
    }

    private static int fnv(byte[] data) {
        // This is 32-bit FNV-1a: each unsigned byte is xored in and the product wraps on int
        // overflow. The result can therefore be negative, and it is read unsigned through >>> and
        // %x.
        int h = 0x811C9DC5;
        for (byte b : data) h = (h ^ (b & 0xFF)) * 0x01000193;
        return h;
    }
}
