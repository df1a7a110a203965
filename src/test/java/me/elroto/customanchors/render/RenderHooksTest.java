/*
 * Places an anchor at (3, 64, 0), sets config fields directly, captures frames and checks the
 * world-pass draws that Anchor2RenderHooks adds. These are the replacement stone, the gateway,
 * glint, water and lava overlays, and the clipping of a player behind a see-through anchor. Draws
 * are looked up by batch name. Three helpers check each batch's alpha byte, its atlas sprite, and
 * that its vertices form a box scaled about the anchor's centre, relative to the camera.
 */
package me.elroto.customanchors.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.elroto.customanchors.TestGame;
import me.elroto.customanchors.config.Anchor2Config;
import me.elroto.customanchors.config.Anchor2ConfigManager;

import net.minecraft.StandInFrame;
import net.minecraft.StandInFrame.Vertex;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What Anchor2RenderHooks draws at a tracked anchor in a frame of the host's passes. */
class RenderHooksTest {
    private static final class_2338 AT = new class_2338(3, 64, 0);
    /**
     * Batch key for translucent draws on the block atlas, shared by the stone, water and lava
     * overlays.
     */
    private static final String BLOCKS = "translucent_minecraft:textures/atlas/blocks.png";

    private Anchor2Config config;

    @BeforeEach
    void setUp() {
        TestGame.reset();
        // The test edits this object directly without saving, and the next frame already draws
        // with the new values.
        config = Anchor2ConfigManager.get();
    }

    @Test
    void replacementStoneIsDrawnInsteadOfOrBesideTheAnchor() {
        config.replacementTransparencySlider = 40;
        config.replacementBlockScale = 50;
        TestGame.run("place 3 64 0 minecraft:respawn_anchor", "/cusa on");
        StandInFrame f = TestGame.frame();
        // With the replacement on, no mesh of any kind remains at the anchor.
        assertTrue(f.meshes.stream().noneMatch(m -> m.pos().equals(AT)), "anchor quads left: " + f.meshes);
        List<Vertex> stone = f.worldDraws.get(BLOCKS);
        // 24 vertices: four for each of six faces.
        assertEquals(24, stone.size());
        // 40% of 255 gives 102.
        assertAlpha(stone, 102);
        assertSprite(stone, "block/stone");
        // Scale 50 makes a box 0.5 wide about the anchor's centre.
        assertAtAnchor(stone, 0.5f, 0f);

        // Keep Anchor Too: the anchor's own mesh and the replacement, now opaque with its toggle off.
        config.replacementKeepAnchor = true;
        config.replacementTransparencyToggle = false;
        TestGame.run("/cusa on");
        f = TestGame.frame();
        assertTrue(f.meshes.stream().anyMatch(m -> m.pos().equals(AT) && m.id().equals("minecraft:respawn_anchor")));
        assertEquals(24, f.worldDraws.get(BLOCKS).size());
        // With its transparency toggle off, the slider's 40 is ignored and alpha is full.
        assertAlpha(f.worldDraws.get(BLOCKS), 255);
    }

    @Test
    void eachOverlayDrawsAtTheAnchorWithItsAlphaOnlyWhenOn() {
        config.glintTransparencySlider = 30;
        config.waterTransparencySlider = 20;
        config.lavaTransparencySlider = 60;
        config.gatewayBlockScale = 70;
        TestGame.run("place 3 64 0 minecraft:respawn_anchor");
        // Setting sliders and scales alone draws nothing while every toggle is off.
        assertTrue(TestGame.frame().worldDraws.isEmpty(), "drawn with every overlay off");

        // Gateway: the fake gateway's layers, scaled, and no beam.
        config.gatewayToggle = true;
        StandInFrame f = TestGame.frame();
        // Gateway draws are keyed by the names of the fake layers from Anchor2GatewayLayers.
        List<Vertex> gateway = f.worldDraws.get(Anchor2GatewayLayers.fakeEndGateway().getName());
        assertEquals(24, gateway.size());
        // Scale 70 gives a box 0.7 wide.
        assertAtAnchor(gateway, 0.7f, 0f);
        assertTrue(f.worldDraws.containsKey(Anchor2GatewayLayers.fakeEndPortal().getName()));
        assertTrue(f.worldDraws.keySet().stream().noneMatch(k -> k.startsWith("beacon_beam")), "beam drawn: " + f.worldDraws.keySet());
        config.gatewayToggle = false;

        config.glintToggle = true;
        f = TestGame.frame();
        // Glint is the only batch, and its key starts with "glint".
        assertEquals(1, f.worldDraws.size(), f.worldDraws.keySet().toString());
        List<Vertex> glint = f.worldDraws.values().iterator().next();
        assertTrue(f.worldDraws.keySet().iterator().next().startsWith("glint"));
        // 30% of 255 is 76.5, which shows up as 77.
        assertAlpha(glint, 77);
        // The glint box grows by 0.002 beyond its scaled size on each side.
        assertAtAnchor(glint, config.glintBlockScale / 100f, 0.002f);
        // Transparency toggle off: full alpha.
        config.glintTransparencyToggle = false;
        assertAlpha(TestGame.frame().worldDraws.values().iterator().next(), 255);
        config.glintToggle = false;

        config.waterToggle = true;
        f = TestGame.frame();
        assertEquals(List.of(BLOCKS), List.copyOf(f.worldDraws.keySet()));
        // 20% of 255 = 51.
        assertAlpha(f.worldDraws.get(BLOCKS), 51);
        assertSprite(f.worldDraws.get(BLOCKS), "block/water");
        assertAtAnchor(f.worldDraws.get(BLOCKS), config.waterBlockScale / 100f, 0f);
        config.waterToggle = false;

        config.lavaToggle = true;
        f = TestGame.frame();
        assertEquals(List.of(BLOCKS), List.copyOf(f.worldDraws.keySet()));
        // 60% of 255 = 153.
        assertAlpha(f.worldDraws.get(BLOCKS), 153);
        assertSprite(f.worldDraws.get(BLOCKS), "block/lava");
        assertAtAnchor(f.worldDraws.get(BLOCKS), config.lavaBlockScale / 100f, 0f);
        config.lavaToggle = false;

        // Turning each toggle back off leaves nothing drawn.
        assertTrue(TestGame.frame().worldDraws.isEmpty(), "drawn after switching every overlay off");
    }

    @Test
    void playerBehindSeeThroughAnchorIsClipped() {
        // Eye at 0.5 65.62 0.5, the anchor just in front of it, the other player further along x.
        config.anchorTransparencySlider = 40;
        // The other player stands at x = 8, beyond the anchor at x = 2 as seen from the viewer
        // near x = 0.5.
        TestGame.run("place 2 65 0 minecraft:respawn_anchor", "player 8 64 0.5", "tp 0.5 64 0.5");
        StandInFrame.Player seen = TestGame.frame().players.get(0);
        assertTrue(seen.quadsSent() > 0);
        // Some of the player's quads are dropped by the clipping.
        assertTrue(seen.quadsKept() < seen.quadsSent(), seen.toString());

        config.anchorTransparencySlider = 100;
        seen = TestGame.frame().players.get(0);
        // Behind an opaque anchor, every quad is kept.
        assertEquals(seen.quadsSent(), seen.quadsKept());
    }

    private static void assertAlpha(List<Vertex> vertices, int alpha) {
        // An empty list would pass the loop without checking anything, so it is rejected first.
        assertFalse(vertices.isEmpty());
        for (Vertex v : vertices) assertEquals(alpha, v.argb() >>> 24, v.toString());
    }

    /** Every vertex samples the block atlas sprite of this texture. */
    private static void assertSprite(List<Vertex> vertices, String texture) {
        // Each vertex's u and v must lie inside the sprite's bounds on the block atlas; a vertex
        // outside fails with the texture and vertex in the message.
        class_1058 s = class_1059.sprite(class_2960.method_60655("minecraft", texture));
        for (Vertex v : vertices) {
            assertTrue(v.u() >= s.method_4594() && v.u() <= s.method_4577() && v.v() >= s.method_4593() && v.v() <= s.method_4575(),
                    texture + " " + v);
        }
    }

    /** The vertices span the anchor's block scaled by s about its centre (grown by pad), camera-relative. */
    private static void assertAtAnchor(List<Vertex> vertices, float s, float pad) {
        // The camera position is subtracted because the vertices are camera-relative.
        class_243 cam = TestGame.client().field_1769.field_61737.cameraRenderState.pos;
        double[] centre = {AT.method_10263() + 0.5 - cam.field_1352, AT.method_10264() + 0.5 - cam.field_1351,
                AT.method_10260() + 0.5 - cam.field_1350};
        for (int axis = 0; axis < 3; axis++) {
            // For each axis, the smallest and largest vertex coordinate must equal the centre
            // minus and plus (s/2 + pad) within 1e-3. For example, s = 0.5 with no pad gives a box
            // from 0.25 below to 0.25 above the centre.
            double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
            for (Vertex v : vertices) {
                double c = axis == 0 ? v.x() : axis == 1 ? v.y() : v.z();
                lo = Math.min(lo, c);
                hi = Math.max(hi, c);
            }
            assertEquals(centre[axis] - s / 2 - pad, lo, 1e-3, "axis " + axis);
            assertEquals(centre[axis] + s / 2 + pad, hi, 1e-3, "axis " + axis);
        }
    }
}
