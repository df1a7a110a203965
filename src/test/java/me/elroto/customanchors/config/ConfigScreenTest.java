/*
 * Drives the config screen through TestGame commands and checks how edits move between the preview
 * and applied configs held by Anchor2ConfigManager. Opening the screen starts an editing session.
 * Option changes go to the preview copy, while the applied config and the config file change only
 * on Save, which also queues one renderer rebuild that runs on the next tick. Frames drawn while
 * the screen is open show the preview block and panel from the editing copy. The preview editor
 * screen moves and resizes that panel within the copy and then returns to the same config screen.
 */
package me.elroto.customanchors.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import dev.isxander.yacl3.gui.YACLScreen;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import me.elroto.customanchors.TestGame;

import net.minecraft.StandInFrame;
import net.minecraft.class_3417;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The config screen as Mod Menu opens it, its live preview and the preview editor. */
class ConfigScreenTest {
    /**
     * Client returned by TestGame.reset; its field_1755 holds the open screen and field_1769
     * records rebuild requests.
     */
    private class_310 client;

    @BeforeEach
    void setUp() {
        // Reset before each test so every test starts with no open session and an unchanged config
        // file.
        client = TestGame.reset();
    }

    @Test
    void editsStayOnCopyUntilSaveWhichWritesAndRebuilds() throws Exception {
        // Snapshot taken before the session, so the later comparison proves that an unsaved edit
        // wrote nothing.
        String before = Files.readString(TestGame.configFile());
        TestGame.run("modmenu", "option Anchor Appearance/Transparency Slider 40");
        assertInstanceOf(YACLScreen.class, client.field_1755);
        // The option writes only to the preview copy; the applied config keeps 100 until Save.
        assertEquals(40, Anchor2ConfigManager.getPreview().anchorTransparencySlider);
        assertEquals(100, Anchor2ConfigManager.getApplied().anchorTransparencySlider);
        assertEquals(before, Files.readString(TestGame.configFile()));

        // Counted before Save so the check after the tick sees exactly one new request.
        int rebuilds = client.field_1769.rebuildRequests.size();
        TestGame.run("save");
        assertEquals(40, Anchor2ConfigManager.getApplied().anchorTransparencySlider);
        assertEquals(40, savedInt("anchorTransparencySlider"));
        // The rebuild is queued for the client thread and runs at the next tick.
        TestGame.run("tick");
        assertEquals(rebuilds + 1, client.field_1769.rebuildRequests.size());
        // The screen stays open, editing a fresh copy.
        assertTrue(Anchor2ConfigManager.isEditing());
        TestGame.run("option Anchor Appearance/Transparency Slider 55", "close");
        assertFalse(Anchor2ConfigManager.isEditing());

        // A second session closed without Save changes nothing.
        String saved = Files.readString(TestGame.configFile());
        TestGame.run("modmenu", "option Anchor Appearance/Transparency Slider 70", "close");
        assertEquals(saved, Files.readString(TestGame.configFile()));
        assertEquals(40, Anchor2ConfigManager.getApplied().anchorTransparencySlider);
        assertFalse(Anchor2ConfigManager.isEditing());
        // With no session open, the preview getter returns the applied object itself, not a copy.
        assertSame(Anchor2ConfigManager.getApplied(), Anchor2ConfigManager.getPreview());
        // Closing without Save queues no further rebuild.
        assertEquals(rebuilds + 1, client.field_1769.rebuildRequests.size());
    }

    @Test
    void frameDrawsPreviewOfEditingCopyAndChargesPlaySoundOnce() {
        TestGame.run("modmenu", "option Anchor Appearance/Transparency Slider 40");
        StandInFrame frame = TestGame.frame();
        assertEquals(List.of("anchor2_rotating_block"), frame.screen.elements());
        List<StandInFrame.Vertex> block = blockLayer(frame);
        // 24 vertices: four for each of the six faces of the rotating block.
        assertEquals(24, block.size());
        // The alpha byte sits in bits 24 to 31, so >>> 24 isolates it; 255 × 0.4 = 102.
        assertTrue(block.stream().allMatch(v -> v.argb() >>> 24 == 102), "alpha 40% of 255");
        assertEquals(100, Anchor2ConfigManager.getApplied().anchorTransparencySlider);
        // The panel background: brightness 34% grey at 69% opacity over the default rect.
        assertTrue(hasFill(frame, 584, 73, 834, 395, 0xB0575757));

        // Played sounds are counted first, so only the sound caused by this option change is
        // checked.
        int played = client.method_1483().played.size();
        TestGame.run("option Preview/Preview Charges 3");
        assertEquals(played + 1, client.method_1483().played.size());
        assertEquals(class_3417.field_23116.id(), client.method_1483().played.get(played).getId());
        // Setting the same count again plays nothing.
        TestGame.run("option Preview/Preview Charges 3");
        assertEquals(played + 1, client.method_1483().played.size());
        // The charge count lives only in the copy; the applied config stays at 1.
        assertEquals(3, Anchor2ConfigManager.getPreview().anchorPreviewCharges);
        assertEquals(1, Anchor2ConfigManager.getApplied().anchorPreviewCharges);
    }

    @Test
    void editorMovesAndResizesPanelAndReturnsWithSessionOpen() {
        TestGame.run("modmenu");
        // Kept so that each exit can be checked to return to this same screen instance.
        YACLScreen configScreen = (YACLScreen) client.field_1755;
        TestGame.run("button Edit Preview");
        assertInstanceOf(Anchor2PreviewEditorScreen.class, client.field_1755);
        // Opening the editor sets the edit-mode flag in the preview copy, and every exit below
        // clears it.
        assertTrue(Anchor2ConfigManager.getPreview().anchorPreviewEditMode);

        // Move: the default rect (584, 73, 250, 322) dragged 600 left and 20 up stops at the
        // area's left edge (488).
        TestGame.run("click 700 200", "release 100 180");
        // c is the live preview object, so reading it after the resize sees the new values without
        // fetching it again.
        Anchor2Config c = Anchor2ConfigManager.getPreview();
        assertEquals(List.of(488, 53, 250, 322), List.of(c.anchorPreviewX, c.anchorPreviewY, c.anchorPreviewW, c.anchorPreviewH));
        // Resize: the handle is the 8 px square at the lower right corner (738, 375).
        TestGame.run("click 734 371", "release 694 340");
        // Dragging the handle by (-40, -31), from (734, 371) to (694, 340), gives w = 250 - 40 =
        // 210 and h = 322 - 31 = 291, with x and y unchanged.
        assertEquals(List.of(488, 53, 210, 291), List.of(c.anchorPreviewX, c.anchorPreviewY, c.anchorPreviewW, c.anchorPreviewH));
        // The next frame draws the panel at the stored rect.
        assertTrue(hasFill(TestGame.frame(), 488, 53, 698, 344, 0xB0575757));
        // The applied config keeps the default x while the session is open.
        assertEquals(584, Anchor2ConfigManager.getApplied().anchorPreviewX);

        // Esc, Back (top left) and X (top right) each return to the config screen, session open.
        for (String leave : List.of("key 256", "click 20 10", "click 840 10")) {
            TestGame.run(leave);
            assertSame(configScreen, client.field_1755, leave);
            assertTrue(Anchor2ConfigManager.isEditing(), leave);
            assertFalse(Anchor2ConfigManager.getPreview().anchorPreviewEditMode, leave);
            assertEquals(210, Anchor2ConfigManager.getPreview().anchorPreviewW, leave);
            assertEquals(List.of("anchor2_rotating_block"), TestGame.frame().screen.elements(), leave);
            // Reopens the editor for the next exit; after the X exit the loop ends and the config
            // screen is closed below.
            if (!leave.startsWith("click 840")) TestGame.run("button Edit Preview");
        }
        TestGame.run("close");
        assertFalse(Anchor2ConfigManager.isEditing());
        // Closing without Save drops the resize, so the applied width stays 250.
        assertEquals(250, Anchor2ConfigManager.getApplied().anchorPreviewW);
    }

    /**
     * Reads one top-level integer from the JSON in the config file.
     */
    private static int savedInt(String key) throws Exception {
        return JsonParser.parseString(Files.readString(TestGame.configFile())).getAsJsonObject().get(key).getAsInt();
    }

    /**
     * Picks the draw batch whose key ends with the block atlas path; an empty list means no block
     * was drawn, which fails the size check.
     */
    private static List<StandInFrame.Vertex> blockLayer(StandInFrame frame) {
        for (Map.Entry<String, List<StandInFrame.Vertex>> e : frame.screen.drawn().entrySet()) {
            if (e.getKey().endsWith("textures/atlas/blocks.png")) return e.getValue();
        }
        return List.of();
    }

    /**
     * Each fill is stored as four vertices. Vertex 0 and vertex 2 are taken as opposite corners
     * and compared with the rect and colour, and any leftover vertices beyond a multiple of four
     * are skipped.
     */
    private static boolean hasFill(StandInFrame frame, int x1, int y1, int x2, int y2, int argb) {
        List<StandInFrame.Vertex> fills = frame.screen.drawn().getOrDefault("gui_fill", List.of());
        for (int i = 0; i + 3 < fills.size(); i += 4) {
            StandInFrame.Vertex a = fills.get(i);
            StandInFrame.Vertex b = fills.get(i + 2);
            if (a.x() == x1 && a.y() == y1 && b.x() == x2 && b.y() == y2 && a.argb() == argb) return true;
        }
        return false;
    }
}
