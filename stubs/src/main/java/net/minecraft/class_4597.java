// Stand-in for net.minecraft.class_4597 (VertexConsumerProvider): hands out a vertex consumer per render layer; class_4598 records what is drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface class_4597 {
    /** getBuffer */
    class_4588 method_73477(class_1921 layer);

    /** Stand-in for VertexConsumerProvider.Immediate: records every vertex per layer name, in draw order. */
    class class_4598 implements class_4597 {
        private final Map<String, Recorder> buffers = new LinkedHashMap<>();

        public class_4598() {
        }

        @Override
        public class_4588 method_73477(class_1921 layer) {
            // Buffers are kept per layer name and are never drawn or flushed; Minecraft's
            // Immediate draws the pending shared buffer when a layer without its own buffer is
            // replaced by another.
            return buffers.computeIfAbsent(layer.getName(), name -> new Recorder());
        }

        /** Layer name -> vertices in draw order. */
        public Map<String, List<StandInFrame.Vertex>> drawn() {
            Map<String, List<StandInFrame.Vertex>> out = new LinkedHashMap<>();
            buffers.forEach((name, recorder) -> out.put(name, recorder.vertices()));
            return out;
        }

        /** Forgets everything recorded so far. */
        public void clear() {
            buffers.clear();
        }
    }

    /** A vertex consumer that keeps every vertex it is given; a vertex starts with method_22912. */
    final class Recorder implements class_4588 {
        private final List<float[]> positions = new ArrayList<>();
        private final List<int[]> colors = new ArrayList<>();
        private final List<float[]> uvs = new ArrayList<>();

        private boolean open() {
            return !positions.isEmpty();
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            positions.add(new float[]{x, y, z});
            colors.add(new int[]{0xFFFFFFFF});
            uvs.add(new float[2]);
            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            return method_39415(((alpha & 0xFF) << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF));
        }

        @Override
        public class_4588 method_39415(int argb) {
            if (open()) colors.get(colors.size() - 1)[0] = argb;
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            if (open()) {
                float[] uv = uvs.get(uvs.size() - 1);
                uv[0] = u;
                uv[1] = v;
            }
            return this;
        }

        @Override
        public class_4588 method_60796(int u, int v) {
            return this;
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            return this;
        }

        @Override
        public class_4588 method_75298(float width) {
            return this;
        }

        public int vertexCount() {
            return positions.size();
        }

        public List<StandInFrame.Vertex> vertices() {
            List<StandInFrame.Vertex> out = new ArrayList<>(positions.size());
            for (int i = 0; i < positions.size(); i++) {
                float[] p = positions.get(i);
                out.add(new StandInFrame.Vertex(p[0], p[1], p[2], colors.get(i)[0], uvs.get(i)[0], uvs.get(i)[1]));
            }
            return out;
        }
    }
}
