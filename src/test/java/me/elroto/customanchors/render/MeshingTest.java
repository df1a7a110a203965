/*
 * Checks what chunk meshing produces at a respawn anchor and at a stone one block along +x under
 * different config settings. It looks at the anchor's render layer, its per-face quad counts and
 * vertex alphas, the culling of the shared faces, and the fluid or block-entity replacements that
 * take the anchor's place. Each scenario builds a fresh world through frameWith or TestGame
 * commands and inspects the meshes and block entities of one captured frame. A last check asks the
 * vanilla, Sodium and VulkanMod world views and meshing contexts the same questions and asserts
 * that they agree on block state, fluid, block entity and every face's culling decision.
 */
package me.elroto.customanchors.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import me.elroto.customanchors.TestGame;
import me.elroto.customanchors.config.Anchor2Config;
import me.elroto.customanchors.config.Anchor2ConfigManager;
import me.elroto.customanchors.config.Anchor2TransparencyMode;

import net.caffeinemc.mods.sodium.client.render.chunk.compile.pipeline.BlockOcclusionCache;
import net.caffeinemc.mods.sodium.client.world.LevelSlice;
import net.minecraft.StandInFrame;
import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2643;
import net.minecraft.class_2680;
import net.minecraft.class_638;
import net.minecraft.class_778;
import net.minecraft.class_853;
import net.vulkanmod.render.chunk.build.RenderRegion;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What the chunk meshers draw at and around an anchor. */
class MeshingTest {
    /**
     * The stone sits at x + 1, so the two blocks share a face, which the culling checks look at.
     */
    private static final class_2338 ANCHOR = new class_2338(0, 64, 0);
    private static final class_2338 STONE = new class_2338(1, 64, 0);

    @BeforeEach
    void reset() {
        TestGame.reset();
    }

    /** Fresh world, config edited in memory, an anchor (and stone east of it) placed, one frame. */
    private static StandInFrame frameWith(Consumer<Anchor2Config> edit) {
        // Resetting here, and not only in the @BeforeEach, lets one test build several frames,
        // each from a fresh world and config.
        TestGame.reset();
        // The edit is applied before placing, so the anchor is meshed with it.
        edit.accept(Anchor2ConfigManager.get());
        TestGame.run("place 0 64 0 minecraft:respawn_anchor", "place 1 64 0 minecraft:stone");
        return TestGame.frame();
    }

    private static StandInFrame.Mesh mesh(StandInFrame frame, class_2338 pos, String kind) {
        // Returns null when no mesh of that kind exists at the position, which the replacement
        // tests assert.
        return frame.meshes.stream().filter(m -> m.pos().equals(pos) && m.kind().equals(kind)).findFirst().orElse(null);
    }

    private static Map<class_2350, Integer> quadsByFace(StandInFrame.Mesh mesh) {
        // TreeMap gives a stable face order. A face with no quads has no key, so get returns null
        // for it.
        Map<class_2350, Integer> faces = new TreeMap<>();
        for (StandInFrame.Quad q : mesh.quads()) faces.merge(q.face(), 1, Integer::sum);
        return faces;
    }

    private static int alphaAt(StandInFrame.Mesh mesh, class_2350 face, float x, float y, float z) {
        for (StandInFrame.Quad q : mesh.quads()) {
            if (q.face() != face) continue;
            for (StandInFrame.Vertex v : q.vertices()) {
                // Coordinates are matched with exact float equality, so callers pass grid values
                // such as 0, 0.0625, 0.5 or 1; the alpha is the colour's top byte.
                if (v.x() == x && v.y() == y && v.z() == z) return v.argb() >>> 24;
            }
        }
        throw new AssertionError("no vertex at " + x + "," + y + "," + z + " on " + face);
    }

    @Test
    void seeThroughAnchorIsTranslucentTintedAndSubdividedWhereNeeded() {
        StandInFrame.Mesh plain = mesh(frameWith(c -> {
            c.anchorTransparencySlider = 40;
            c.anchorTintRgb = 0xFF0000;
            c.anchorTintAmount = 50;
        }), ANCHOR, "block");
        assertEquals("translucent", plain.layer());
        // One quad per face without the extra transparency toggle. The expected colour 0x66FF8080
        // is alpha 0x66 = 102, red kept at 0xFF, and green and blue at 0x80 = 128, which is 255 ×
        // 0.5 rounded up.
        assertEquals(6, plain.quads().size());
        // alpha 255 * 0.4 = 102; red tint at 50% multiplies green and blue by 0.5
        plain.quads().forEach(q -> q.vertices().forEach(v -> assertEquals(0x66FF8080, v.argb())));

        StandInFrame.Mesh corners = mesh(frameWith(c -> {
            c.anchorTransparencySlider = 40;
            c.anchorMoreTransparencyToggle = true;
            c.anchorTransparencyMode = Anchor2TransparencyMode.CORNERS;
        }), ANCHOR, "block");
        assertEquals("translucent", corners.layer());
        // Corner mode splits every face into 256 = 16 × 16 quads, so alpha can vary across a face.
        for (class_2350 face : class_2350.values()) assertEquals(256, quadsByFace(corners).get(face), face.toString());
        // corners fade to the secondary (100%), the face centre keeps the primary 40%
        assertEquals(255, alphaAt(corners, class_2350.field_11036, 0f, 1f, 0f));
        // (0.5, 1, 0.5) is the centre of the face whose vertices lie at y = 1, and it keeps 40% of
        // 255 = 102.
        assertEquals(102, alphaAt(corners, class_2350.field_11036, 0.5f, 1f, 0.5f));

        StandInFrame.Mesh portal = mesh(frameWith(c -> {
            c.anchorMoreTransparencyToggle = true;
            c.anchorPortalTransparency = 0;
        }), ANCHOR, "block");
        assertEquals("translucent", portal.layer());
        // With portal transparency at 0, only the face at y = 1 is subdivided into 256 quads; the
        // other five keep a single quad.
        Map<class_2350, Integer> faces = quadsByFace(portal);
        for (class_2350 face : class_2350.values()) {
            assertEquals(face == class_2350.field_11036 ? 256 : 1, faces.get(face), face.toString());
        }
        // Its centre is fully clear, while x = 0.0625, the first grid step in from the edge, stays
        // opaque.
        assertEquals(0, alphaAt(portal, class_2350.field_11036, 0.5f, 1f, 0.5f));
        assertEquals(255, alphaAt(portal, class_2350.field_11036, 0.0625f, 1f, 0.5f));
    }

    @Test
    void neighbourFacesTowardSeeThroughAnchorAreDrawnAndCulledAgainstOpaqueOne() {
        StandInFrame opaque = frameWith(c -> { });
        // With no edits, the anchor stays in the solid layer and the two blocks cull each other's
        // shared faces.
        assertEquals("solid", mesh(opaque, ANCHOR, "block").layer());
        assertFalse(quadsByFace(mesh(opaque, STONE, "block")).containsKey(class_2350.field_11039));
        assertFalse(quadsByFace(mesh(opaque, ANCHOR, "block")).containsKey(class_2350.field_11034));
        // In this opaque setup the default state from class_2246 reports method_26216 as true, in
        // contrast to the see-through anchor below.
        assertTrue(class_2246.field_23152.method_9564().method_26216());

        StandInFrame seeThrough = frameWith(c -> c.anchorTransparencySlider = 40);
        // A see-through anchor no longer hides the stone's shared face and draws its own, giving
        // six quads for each block.
        assertEquals(6, mesh(seeThrough, STONE, "block").quads().size());
        assertEquals(6, mesh(seeThrough, ANCHOR, "block").quads().size());
        class_638 world = TestGame.client().field_1687;
        // Each of these state queries reads false for the see-through anchor's state in the world,
        // while the stone's state keeps its true result.
        class_2680 anchor = world.method_8320(ANCHOR);
        assertFalse(anchor.method_26216());
        assertFalse(anchor.method_26225());
        assertFalse(anchor.method_26212(world, ANCHOR));
        assertFalse(anchor.method_26206(world, ANCHOR, class_2350.field_11034));
        assertFalse(anchor.method_51367());
        // other blocks keep their flags
        assertTrue(world.method_8320(STONE).method_26216());
    }

    @Test
    void waterLavaAndGatewayReplacementsAreMeshedAtTheAnchor() {
        // The end_gateway replacement is chosen and switched on by chat commands, with a real
        // gateway at x = 3 for comparison.
        TestGame.run("place 0 64 0 minecraft:respawn_anchor", "place 3 64 0 minecraft:end_gateway",
                "/cusa set end_gateway", "/cusa on");
        StandInFrame gateway = TestGame.frame();
        // No anchor block mesh remains; the gateway appears instead as a block entity at the
        // anchor's position.
        assertNull(mesh(gateway, ANCHOR, "block"));
        StandInFrame.BlockEntity fake = gateway.blockEntities.stream().filter(b -> b.pos().equals(ANCHOR)).findFirst().orElseThrow();
        StandInFrame.BlockEntity real = gateway.blockEntities.stream().filter(b -> b.pos().method_10263() == 3).findFirst().orElseThrow();
        assertEquals("minecraft:end_gateway", fake.id());
        // Only the fake gateway lacks the beam; the real one keeps it.
        assertFalse(fake.beam());
        assertTrue(real.beam());

        for (String fluid : List.of("water", "lava")) {
            // Each fluid replaces the gateway, so the anchor gets a fluid mesh and no block
            // entity.
            TestGame.run("/cusa set " + fluid);
            StandInFrame f = TestGame.frame();
            assertNull(mesh(f, ANCHOR, "block"));
            assertEquals("minecraft:" + fluid, mesh(f, ANCHOR, "fluid").id());
            assertTrue(f.blockEntities.stream().noneMatch(b -> b.pos().equals(ANCHOR)));
        }

        TestGame.run("/cusa off");
        // Turning the replacement off restores the anchor's own block mesh with no fluid mesh.
        StandInFrame off = TestGame.frame();
        assertNull(mesh(off, ANCHOR, "fluid"));
        assertEquals("minecraft:respawn_anchor", mesh(off, ANCHOR, "block").id());
    }

    /** Counts faces vanilla draws at the positions, asserting Sodium's and VulkanMod's meshers agree per face. */
    private static int drawnFacesAgreeing(class_1922 world, class_2338... positions) {
        // The box spans x -2..3, y 62..66 and z -2..2, covering both positions and their
        // neighbours.
        class_2338 min = new class_2338(-2, 62, -2);
        class_2338 max = new class_2338(3, 66, 2);
        // Three views of one world, class_853, Sodium's LevelSlice and VulkanMod's RenderRegion,
        // each asked the same questions below.
        class_853 vanilla = new class_853(world);
        LevelSlice slice = new LevelSlice(world, min, max);
        RenderRegion region = new RenderRegion(world, min, max);
        var sodium = new net.caffeinemc.mods.sodium.client.render.model.AbstractBlockRenderContext();
        var vulkan = new net.vulkanmod.render.chunk.build.frapi.render.AbstractBlockRenderContext();
        BlockOcclusionCache occlusion = new BlockOcclusionCache();
        int drawn = 0;
        for (class_2338 pos : positions) {
            // Before culling is compared, state, fluid and block entity must match across the
            // views: states and block entities by identity, fluids by equals.
            class_2680 state = vanilla.method_8320(pos);
            assertSame(state, slice.method_8320(pos));
            assertSame(state, slice.getBlockState(pos.method_10263(), pos.method_10264(), pos.method_10260()));
            assertSame(state, region.method_8320(pos));
            assertEquals(vanilla.method_8316(pos), slice.method_8316(pos));
            assertEquals(vanilla.method_8316(pos), region.method_8316(pos));
            assertSame(vanilla.method_8321(pos), slice.method_8321(pos));
            assertSame(vanilla.method_8321(pos), region.method_8321(pos));
            // Each context is prepared for the position before its per-face query.
            sodium.prepare(slice, state, pos);
            vulkan.prepare(region, state, pos);
            for (class_2350 face : class_2350.values()) {
                // class_778.method_68826 gives the reference decision; Sodium's context reports
                // culled faces, so its answer is negated before comparing.
                boolean draw = class_778.method_68826(vanilla, state, true, face, pos);
                String at = pos + " " + face;
                assertEquals(draw, !sodium.isFaceCulled(face), "sodium context " + at);
                assertEquals(draw, occlusion.shouldDrawSide(state, slice, pos, face), "sodium occlusion " + at);
                assertEquals(draw, vulkan.shouldRenderFace(face), "vulkanmod " + at);
                if (draw) drawn++;
            }
        }
        return drawn;
    }

    @Test
    void sodiumAndVulkanModMeshersSeeVanillaMappingAndCulling() {
        class_638 world = TestGame.client().field_1687;
        TestGame.run("place 0 64 0 minecraft:respawn_anchor", "place 1 64 0 minecraft:stone");
        // Each block has six faces and both shared faces are culled: 12 - 2 = 10.
        assertEquals(10, drawnFacesAgreeing(world, ANCHOR, STONE));

        TestGame.run("/cusa set water", "/cusa on");
        // The class_853 view now reports the replacement block at the anchor, and the slice
        // reports a non-empty fluid there.
        assertTrue(new class_853(world).method_8320(ANCHOR).method_27852(class_2246.field_10382));
        assertFalse(new LevelSlice(world, ANCHOR, ANCHOR).method_8316(ANCHOR).isEmpty());
        // the water at the anchor no longer hides the stone's west face; its own east face stays culled
        assertEquals(11, drawnFacesAgreeing(world, ANCHOR, STONE));

        TestGame.run("/cusa set end_gateway");
        // With the gateway replacement, the region view returns a class_2643 block entity at the
        // anchor; only agreement is checked here, not the face count.
        assertInstanceOf(class_2643.class, new RenderRegion(world, ANCHOR, ANCHOR).method_8321(ANCHOR));
        drawnFacesAgreeing(world, ANCHOR);

        TestGame.run("/cusa off");
        Anchor2ConfigManager.get().anchorTransparencySlider = 40;
        // A see-through anchor culls neither shared face, so all 12 are drawn.
        assertEquals(12, drawnFacesAgreeing(world, ANCHOR, STONE));
    }
}
