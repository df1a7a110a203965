// Stand-in for net.minecraft.class_761 (WorldRenderer): meshes dirty chunk sections, draws block entities, fires the world render event and draws other players, recording it all in a StandInFrame.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.renderer.v1.mesh.StandInQuad;
import net.fabricmc.fabric.api.renderer.v1.mesh.StandInQuadEmitter;

public class class_761 {
    private static final float EYE_HEIGHT = 1.62f;
    private static final int WATER_COLOR = 0xFF3F76E4;
    private static final class_2960 PLAYER_SKIN = class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");

    /** The world render state (camera). */
    public class_11658 field_61737 = new class_11658();
    /** The entity render manager. */
    public class_11684 field_61739 = new class_11684();
    /** Every method_18146 call: minX, minY, minZ, maxX, maxY, maxZ. */
    public final List<int[]> rebuildRequests = new ArrayList<>();
    /** Sections meshed by the last renderStandIn. */
    public int sectionsRebuiltLastFrame;

    /** Dirty sections: key -> {sectionX, sectionY, sectionZ}. */
    private final Map<Long, int[]> dirty = new LinkedHashMap<>();
    /** Built sections, in key order. */
    private final Map<Long, Section> sections = new TreeMap<>();
    private final class_841 gatewayRenderer = new class_841();
    private final class_3879 playerModel = class_3879.player();
    private class_638 meshedWorld;

    /** A meshed section: its meshes and the block entities found in it (position, block id, entity). */
    private record Section(int x, int y, int z, List<StandInFrame.Mesh> meshes, List<BlockEntityAt> blockEntities) {
    }

    private record BlockEntityAt(class_2338 pos, String id, class_2586 blockEntity) {
    }

    public class_761() {
    }

    /** scheduleBlockRenders: marks every loaded section overlapping the box dirty. */
    public void method_18146(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        rebuildRequests.add(new int[]{minX, minY, minZ, maxX, maxY, maxZ});
        class_310 client = class_310.method_1551();
        class_638 world = client == null ? null : client.field_1687;
        if (world == null) return;
        int bottom = world.method_31607() >> 4;
        int top = (world.method_31607() + world.method_31605() - 1) >> 4;
        for (int sx = minX >> 4; sx <= maxX >> 4; sx++) {
            for (int sz = minZ >> 4; sz <= maxZ >> 4; sz++) {
                if (world.method_8497(sx, sz) == null) continue;
                for (int sy = Math.max(bottom, minY >> 4); sy <= Math.min(top, maxY >> 4); sy++) {
                    dirty.put(class_2338.asLong(sx, sy, sz), new int[]{sx, sy, sz});
                }
            }
        }
    }

    /** Whether the section is waiting to be re-meshed. */
    public boolean isSectionDirty(int sectionX, int sectionY, int sectionZ) {
        return dirty.containsKey(class_2338.asLong(sectionX, sectionY, sectionZ));
    }

    /** Draws one frame of the world into the frame record. */
    public void renderStandIn(StandInFrame frame, float tickProgress) {
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        if (world == null) return;
        if (world != meshedWorld) {
            sections.clear();
            meshedWorld = world;
        }
        class_746 player = client.field_1724;
        class_243 camera = player == null ? new class_243(0, 0, 0) : new class_243(player.x, player.y + EYE_HEIGHT, player.z);
        field_61737.cameraRenderState.pos = camera;

        sections.values().removeIf(s -> world.method_8497(s.x(), s.z()) == null);
        sectionsRebuiltLastFrame = 0;
        // Dirty sections are meshed right here, on the calling thread, inside the frame;
        // Minecraft's WorldRenderer hands section rebuilds to its chunk builder, which usually
        // runs them on worker threads.
        for (Map.Entry<Long, int[]> e : dirty.entrySet()) {
            int[] s = e.getValue();
            class_2818 chunk = world.method_8497(s[0], s[2]);
            if (chunk == null) continue;
            sections.remove(e.getKey());
            sectionsRebuiltLastFrame++;
            if (chunk.isSectionEmpty(s[1])) continue;
            Section built = meshSection(client, world, s[0], s[1], s[2], tickProgress);
            if (!built.meshes().isEmpty() || !built.blockEntities().isEmpty()) sections.put(e.getKey(), built);
        }
        dirty.clear();

        for (Section s : sections.values()) frame.meshes.addAll(s.meshes());
        for (Section s : sections.values()) {
            for (BlockEntityAt be : s.blockEntities()) renderBlockEntity(frame, be, camera, tickProgress);
        }

        class_4597.class_4598 consumers = new class_4597.class_4598();
        class_11659 queue = new class_11659(consumers);
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(WorldRenderContext.of(new class_4587(), consumers, field_61737, queue));
        frame.worldDraws.putAll(consumers.drawn());

        int index = 0;
        for (class_745 other : world.players) {
            renderPlayer(frame, other, index++, camera);
        }
    }

    private Section meshSection(class_310 client, class_638 world, int sx, int sy, int sz, float tickProgress) {
        class_853 region = new class_853(world);
        class_776 blockRenderManager = client.method_1541();
        class_5819 random = class_5819.method_43049(0L);
        List<StandInFrame.Mesh> meshes = new ArrayList<>();
        List<BlockEntityAt> blockEntities = new ArrayList<>();
        for (int y = sy << 4; y < (sy << 4) + 16; y++) {
            for (int z = sz << 4; z < (sz << 4) + 16; z++) {
                for (int x = sx << 4; x < (sx << 4) + 16; x++) {
                    class_2338 pos = new class_2338(x, y, z);
                    if (world.method_8320(pos).isAir()) continue;
                    class_2680 state = region.method_8320(pos);
                    String id = StandInRender.blockId(state);
                    if (!state.isAir()) {
                        List<StandInFrame.Quad> quads = new ArrayList<>();
                        StandInQuadEmitter emitter = new StandInQuadEmitter(q -> quads.add(frameQuad(q)));
                        Predicate<class_2350> cullTest = face -> !class_778.method_68826(region, state, true, face, pos);
                        class_11515 layer = class_4696.method_23679(state);
                        class_1087 model = blockRenderManager.method_3349(state);
                        // The seed is the packed block position; Minecraft seeds model randomness
                        // with the state's rendering seed, a hash of the position, so the draws
                        // from the random source differ.
                        random.setSeed(class_2338.asLong(x, y, z));
                        model.emitQuads(emitter, region, pos, state, random, cullTest);
                        if (!quads.isEmpty()) meshes.add(new StandInFrame.Mesh(pos, "block", id, layer.getName(), quads));
                    }
                    class_3610 fluid = region.method_8316(pos);
                    if (fluid != null && !fluid.isEmpty()) {
                        List<StandInFrame.Quad> quads = fluidQuads(region, pos, fluid);
                        if (!quads.isEmpty()) {
                            meshes.add(new StandInFrame.Mesh(pos, "fluid", StandInRender.fluidId(fluid), class_4696.method_23680(fluid).getName(), quads));
                        }
                    }
                    class_2586 be = region.method_8321(pos);
                    if (be != null) blockEntities.add(new BlockEntityAt(pos, id, be));
                }
            }
        }
        return new Section(sx, sy, sz, meshes, blockEntities);
    }

    private static StandInFrame.Quad frameQuad(StandInQuad q) {
        List<StandInFrame.Vertex> vertices = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            vertices.add(new StandInFrame.Vertex(q.x(i), q.y(i), q.z(i), q.color(i), q.u(i), q.v(i)));
        }
        return new StandInFrame.Quad(q.cullFace(), List.copyOf(vertices));
    }

    /** A fluid cube: a face is drawn unless the neighbour holds the same fluid or is an opaque full cube; the top sits at level/9 unless the same fluid is above. */
    private static List<StandInFrame.Quad> fluidQuads(class_853 region, class_2338 pos, class_3610 fluid) {
        String id = StandInRender.fluidId(fluid);
        int color = id.endsWith("water") ? WATER_COLOR : 0xFFFFFFFF;
        boolean coveredAbove = StandInRender.fluidId(region.method_8316(pos.method_10093(class_2350.field_11036))).equals(id);
        // The top face is one flat height for the whole block; Minecraft's fluid renderer computes
        // a height per corner from neighbouring fluid and slopes the surface.
        float top = coveredAbove ? 1f : fluid.getLevel() / 9f;
        class_1058 sprite = class_1059.sprite(class_2960.method_60655("minecraft", "block/" + id.substring(id.indexOf(':') + 1) + "_still"));
        List<StandInFrame.Quad> quads = new ArrayList<>();
        for (class_2350 face : class_2350.values()) {
            class_2338 next = pos.method_10093(face);
            if (StandInRender.fluidId(region.method_8316(next)).equals(id)) continue;
            if (region.method_8320(next).method_26216()) continue;
            float[][] corners = class_773.corners(face);
            float[] us = {sprite.method_4594(), sprite.method_4594(), sprite.method_4577(), sprite.method_4577()};
            float[] vs = {sprite.method_4593(), sprite.method_4575(), sprite.method_4575(), sprite.method_4593()};
            List<StandInFrame.Vertex> vertices = new ArrayList<>(4);
            for (int i = 0; i < 4; i++) {
                float[] c = corners[i];
                vertices.add(new StandInFrame.Vertex(c[0], c[1] * top, c[2], color, us[i], vs[i]));
            }
            quads.add(new StandInFrame.Quad(face, List.copyOf(vertices)));
        }
        return quads;
    }

    private void renderBlockEntity(StandInFrame frame, BlockEntityAt at, class_243 camera, float tickProgress) {
        if (!(at.blockEntity() instanceof class_2643 gateway)) {
            frame.blockEntities.add(new StandInFrame.BlockEntity(at.pos(), at.id(), List.of(), false));
            return;
        }
        class_11965 state = new class_11965();
        gatewayRenderer.method_74391(gateway, state, tickProgress, camera, null);
        class_4587 matrices = new class_4587();
        matrices.method_46416((float) (at.pos().method_10263() - camera.field_1352),
                (float) (at.pos().method_10264() - camera.field_1351),
                (float) (at.pos().method_10260() - camera.field_1350));
        class_11659 queue = new class_11659();
        gatewayRenderer.method_22751(state, matrices, queue, field_61737.cameraRenderState);
        frame.blockEntities.add(new StandInFrame.BlockEntity(at.pos(), at.id(), List.copyOf(queue.layers), !queue.beams.isEmpty()));
    }

    private void renderPlayer(StandInFrame frame, class_745 other, int index, class_243 camera) {
        class_10055 state = new class_10055();
        state.name = other.name != null ? other.name : "player" + index;
        state.x = other.x;
        state.y = other.y;
        state.z = other.z;
        class_4587 matrices = new class_4587();
        matrices.method_46416((float) (other.x - camera.field_1352), (float) (other.y - camera.field_1351), (float) (other.z - camera.field_1350));
        // The light value is fixed at full brightness whatever the world light; Minecraft's entity
        // renderers sample the light at the entity's position.
        class_11661.class_11670<class_10055> command = new class_11661.class_11670<>(state, playerModel, matrices, 0x00F000F0, class_4608.field_21444, 0xFFFFFFFF);
        class_1921 layer = class_12249.entityTranslucent(PLAYER_SKIN);
        class_4597.class_4598 immediate = new class_4597.class_4598();
        class_4588 vertices = immediate.method_73477(layer);
        playerModel.lastQuadsSent = 0;
        field_61739.modelRenderer.method_73000(command, layer, vertices, new class_4618(), immediate);
        int kept = immediate.drawn().getOrDefault(layer.getName(), List.of()).size() / 4;
        frame.players.add(new StandInFrame.Player(state.name, playerModel.lastQuadsSent, kept));
    }
}
