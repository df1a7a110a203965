// Stand-in for net.minecraft.class_773 (BlockModels): a cube model per block state; air, fluids and entity-drawn blocks get an empty model.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public class class_773 {
    /** Corners of each face, counter-clockwise seen from outside. */
    private static final Map<class_2350, float[][]> CORNERS = new EnumMap<>(class_2350.class);

    static {
        CORNERS.put(class_2350.field_11033, new float[][]{{0, 0, 1}, {0, 0, 0}, {1, 0, 0}, {1, 0, 1}});
        CORNERS.put(class_2350.field_11036, new float[][]{{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}});
        CORNERS.put(class_2350.field_11043, new float[][]{{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}});
        CORNERS.put(class_2350.field_11035, new float[][]{{0, 1, 1}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}});
        CORNERS.put(class_2350.field_11039, new float[][]{{0, 1, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1}});
        CORNERS.put(class_2350.field_11034, new float[][]{{1, 1, 1}, {1, 0, 1}, {1, 0, 0}, {1, 1, 0}});
    }

    public class_773() {
    }

    /** The four corners of a unit-cube face, counter-clockwise seen from outside. */
    static float[][] corners(class_2350 face) {
        return CORNERS.get(face);
    }

    /** getModel */
    public class_1087 method_3335(class_2680 state) {
        // Each call builds a fresh unit cube textured by the block id's path; Minecraft's
        // BlockModels returns the baked model loaded from the block state definitions.
        String id = StandInRender.blockId(state);
        class_1058 sprite = class_1059.sprite(class_2960.method_60655(namespace(id), "block/" + path(id)));
        if (!StandInRender.hasBlockModel(state)) {
            return new Model(sprite, List.of());
        }
        return new Model(sprite, List.of(cube(sprite)));
    }

    private static Part cube(class_1058 sprite) {
        Map<class_2350, List<class_777>> quads = new EnumMap<>(class_2350.class);
        float u0 = sprite.method_4594(), u1 = sprite.method_4577(), v0 = sprite.method_4593(), v1 = sprite.method_4575();
        for (class_2350 face : class_2350.values()) {
            List<Vector3fc> positions = new ArrayList<>(4);
            for (float[] c : CORNERS.get(face)) positions.add(new Vector3f(c[0], c[1], c[2]));
            float[] uvs = {u0, v0, u0, v1, u1, v1, u1, v0};
            quads.put(face, List.of(new class_777(List.copyOf(positions), uvs, face, sprite, -1)));
        }
        return new Part(quads);
    }

    private static String namespace(String id) {
        int i = id.indexOf(':');
        return i < 0 ? class_2960.DEFAULT_NAMESPACE : id.substring(0, i);
    }

    private static String path(String id) {
        int i = id.indexOf(':');
        return i < 0 ? id : id.substring(i + 1);
    }

    /** A model with a fixed list of parts. */
    static final class Model implements class_1087 {
        private final class_1058 particle;
        private final List<class_10889> parts;

        Model(class_1058 particle, List<class_10889> parts) {
            this.particle = particle;
            this.parts = parts;
        }

        @Override
        public void method_68513(class_5819 random, List<class_10889> out) {
            // The random source is ignored and every part is always returned; weighted models in
            // Minecraft use it to pick a variant.
            out.addAll(parts);
        }

        @Override
        public List<class_10889> method_68512(class_5819 random) {
            return parts;
        }

        @Override
        public class_1058 method_68511() {
            return particle;
        }
    }

    /** A part holding one quad list per cull face (no unculled quads). */
    static final class Part implements class_10889 {
        private final Map<class_2350, List<class_777>> quads;

        Part(Map<class_2350, List<class_777>> quads) {
            this.quads = quads;
        }

        @Override
        public List<class_777> getQuads(class_2350 face) {
            // A null face gives no quads here, whereas Minecraft models return their unculled
            // quads for null.
            if (face == null) return Collections.emptyList();
            return quads.getOrDefault(face, Collections.emptyList());
        }
    }
}
