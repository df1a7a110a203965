package me.elroto.customanchors.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.elroto.customanchors.TestGame;
import me.elroto.customanchors.config.Anchor2Config;
import me.elroto.customanchors.config.Anchor2ConfigManager;

import net.minecraft.StandInFrame.Vertex;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2643;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules under the render hooks: player clipping, the anchor tracker, the cached preview gateways. */
class AnchorRulesTest {
    private Anchor2Config config;

    @BeforeEach
    void setUp() {
        TestGame.reset();
        config = Anchor2ConfigManager.get();
        config.anchorTransparencySlider = 40;
    }

    @Test
    void occlusionConsumerDropsHiddenPartsOfQuads() {
        // Quality 4 splits a partly hidden quad into a 4 x 4 grid of cells.
        config.anchorPlayerHideQuality = 4;
        // Eye at 0.5 65.62 0.5; the anchor's box is x 1.5..2.5, y -0.62..0.38, z -0.5..0.5 camera-relative,
        // so its shadow on the plane x = 6 covers z -2..2, y -2.48..1.52.
        TestGame.run("place 2 65 0 minecraft:respawn_anchor", "tp 0.5 64 0.5", "frame");
        class_1921 layer = class_12249.method_76011();

        // y -1..1 and z -1..1 lie wholly inside the shadow, so nothing reaches the buffer.
        assertEquals(0, clip(layer, -1, 1, -1, 1).size(), "fully hidden quad kept");
        // z 5..6 lies wholly outside the shadow, so the quad passes unsplit as 4 vertices.
        List<Vertex> visible = clip(layer, -1, 1, 5, 6);
        assertEquals(4, visible.size());
        assertEquals(5f, visible.get(0).z(), 1e-6);
        // Half hidden: 8 of the 4 x 4 cells, all beside the shadow.
        List<Vertex> half = clip(layer, -1, 1, 0, 4);
        // The cells are 1 wide in z. z 0..2 is hidden and z 2..4 is kept, so 2 columns x 4 rows =
        // 8 cells, or 32 vertices.
        assertEquals(32, half.size());
        assertTrue(half.stream().allMatch(v -> v.z() >= 2f - 1e-4), half.toString());
        // Corners all visible, middle hidden: still split, the 4 middle cells dropped.
        assertEquals(48, clip(layer, -4, 4, -4, 4).size());

        // An opaque anchor hides nothing: the consumer comes back unwrapped.
        config.anchorTransparencySlider = 100;
        class_4588 plain = new class_4597.class_4598().method_73477(layer);
        // At full opacity wrap returns the very same consumer instance.
        assertSame(plain, Anchor2PlayerOcclusionVertexConsumer.wrap(plain));
    }

    @Test
    void trackerScansPlayerChunkEveryTickAndOneQueuedChunkEveryFourthTick() {
        TestGame.run("frame", "place 5 64 5 minecraft:respawn_anchor", "tick");
        assertEquals(1, anchors(), "anchor in the player's chunk not found after a tick");

        // One anchor in each of the 24 neighbouring chunks: found one chunk per fourth tick.
        for (int cx = -2; cx <= 2; cx++) {
            for (int cz = -2; cz <= 2; cz++) {
                // x and z = chunk * 16 + 8 put each anchor in the middle of its own chunk.
                if (cx != 0 || cz != 0) TestGame.run("place " + (cx * 16 + 8) + " 64 " + (cz * 16 + 8) + " minecraft:respawn_anchor");
            }
        }
        int found = anchors();
        // 24 queued chunks at one per fourth tick need 96 ticks.
        for (int i = 0; i < 96; i++) {
            TestGame.run("tick");
            int now = anchors();
            // The count grows by exactly one on ticks divisible by 4 and stays the same on every
            // other tick.
            boolean fourth = Anchor2RenderHooks.currentTick() % 4 == 0;
            assertEquals(fourth ? found + 1 : found, now, "tick " + Anchor2RenderHooks.currentTick());
            found = now;
        }
        assertEquals(25, found);

        // Unloading a chunk drops its anchors.
        TestGame.client().field_1687.unloadStandInChunk(1, 0);
        assertEquals(24, anchors());
    }

    @Test
    void previewGatewaysExpireAfter200UntouchedTicksAndOnWorldChange() {
        config.gatewayToggle = true;
        TestGame.run("place 3 64 0 minecraft:respawn_anchor", "frame");
        class_2338 at = new class_2338(3, 64, 0);
        class_2338 other = new class_2338(9, 64, 9);
        // The frame made and touched the anchor's fake gateway; this returns it untouched again.
        class_2643 drawn = Anchor2PreviewGateways.getOrCreate(at, Anchor2RenderHooks.currentTick());
        // Both gateways are touched at the same tick here.
        class_2643 kept = Anchor2PreviewGateways.getOrCreate(other, Anchor2RenderHooks.currentTick());
        assertTrue(Anchor2PreviewGateways.isPreview(drawn));
        config.gatewayToggle = false;

        TestGame.run("tick 150");
        // Only the gateway at other is touched again, 150 ticks in. This restarts its 200-tick
        // window.
        Anchor2PreviewGateways.getOrCreate(other, Anchor2RenderHooks.currentTick());
        TestGame.run("tick 50");
        // 200 untouched ticks keep the entry. The next tick is the 201st and drops it.
        assertTrue(Anchor2PreviewGateways.isPreview(drawn), "dropped after exactly 200 ticks");
        TestGame.run("tick");
        assertFalse(Anchor2PreviewGateways.isPreview(drawn), "kept after 201 untouched ticks");
        assertTrue(Anchor2PreviewGateways.isPreview(kept), "touched gateway dropped");
        // After expiry, getOrCreate builds a new gateway for the same position.
        assertNotSame(drawn, Anchor2PreviewGateways.getOrCreate(at, Anchor2RenderHooks.currentTick()));

        // A new world drops every cached gateway.
        TestGame.reset();
        TestGame.run("tick");
        assertFalse(Anchor2PreviewGateways.isPreview(kept));
    }

    private static int anchors() {
        // Each tracked anchor adds six values to the array.
        return Anchor2RenderHooks.capturePlayerOcclusionBoxes().length / 6;
    }

    /** One quad on the plane x = 6 (camera-relative) through the wrapper, returning what reached the buffer. */
    private static List<Vertex> clip(class_1921 layer, float y0, float y1, float z0, float z1) {
        class_4597.class_4598 out = new class_4597.class_4598();
        class_4588 vc = Anchor2PlayerOcclusionVertexConsumer.wrap(out.method_73477(layer));
        // The corners go around the quad in order, so it stays a single valid quad.
        float[][] corners = {{y0, z0}, {y0, z1}, {y1, z1}, {y1, z0}};
        for (float[] c : corners) vc.method_22912(6f, c[0], c[1]).method_39415(-1).method_22913(0, 0).method_22914(-1, 0, 0);
        return out.drawn().getOrDefault(layer.getName(), List.of());
    }
}
