// Stand-in for net.minecraft.class_3879 (Model): a box model whose faces are split into a grid of quads.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_3879 {
    private final float width, height, depth;
    private final int columns, rows;
    /** Quads sent by the last method_62100 call. */
    public int lastQuadsSent;

    /** A box width x height x depth standing on the origin, each face split into columns x rows quads. */
    public class_3879(float width, float height, float depth, int columns, int rows) {
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.columns = columns;
        this.rows = rows;
    }

    /** The player model: a 0.6 x 1.8 x 0.6 box, 2 x 4 quads per face. */
    public static class_3879 player() {
        return new class_3879(0.6f, 1.8f, 0.6f, 2, 4);
    }

    /** render(matrices, vertices, light, overlay, color): every vertex as vertex, color, texture, overlay, light, normal. */
    public void method_62100(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        float x0 = -width / 2, x1 = width / 2, y0 = 0, y1 = height, z0 = -depth / 2, z1 = depth / 2;
        float w = width, h = height, d = depth;
        // Each face: origin corner, edge a, edge b, normal.
        float[][][] faces = {
                {{x0, y0, z1}, {w, 0, 0}, {0, 0, -d}, {0, -1, 0}},
                {{x0, y1, z0}, {w, 0, 0}, {0, 0, d}, {0, 1, 0}},
                {{x1, y0, z0}, {-w, 0, 0}, {0, h, 0}, {0, 0, -1}},
                {{x0, y0, z1}, {w, 0, 0}, {0, h, 0}, {0, 0, 1}},
                {{x0, y0, z0}, {0, 0, d}, {0, h, 0}, {-1, 0, 0}},
                {{x1, y0, z1}, {0, 0, -d}, {0, h, 0}, {1, 0, 0}}};
        Matrix4f position = matrices.method_23760().method_23761();
        int sent = 0;
        for (float[][] f : faces) {
            Vector3f n = matrices.method_23760().method_23762().transform(new Vector3f(f[3][0], f[3][1], f[3][2]));
            for (int j = 0; j < rows; j++) {
                for (int i = 0; i < columns; i++) {
                    float s0 = i / (float) columns, s1 = (i + 1) / (float) columns;
                    float t0 = j / (float) rows, t1 = (j + 1) / (float) rows;
                    vertex(vertices, position, f, s0, t0, color, overlay, light, n);
                    vertex(vertices, position, f, s1, t0, color, overlay, light, n);
                    vertex(vertices, position, f, s1, t1, color, overlay, light, n);
                    vertex(vertices, position, f, s0, t1, color, overlay, light, n);
                    sent++;
                }
            }
        }
        lastQuadsSent = sent;
    }

    private static void vertex(class_4588 vc, Matrix4f m, float[][] f, float s, float t, int color, int overlay, int light, Vector3f n) {
        Vector3f p = m.transformPosition(
                f[0][0] + f[1][0] * s + f[2][0] * t,
                f[0][1] + f[1][1] * s + f[2][1] * t,
                f[0][2] + f[1][2] * s + f[2][2] * t, new Vector3f());
        vc.method_23919(p.x, p.y, p.z, color, s, t, overlay, light, n.x, n.y, n.z);
    }
}
