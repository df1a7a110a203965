// Stand-in for net.minecraft.class_4588 (VertexConsumer): eight abstract vertex attribute calls, the rest default and built on them.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public interface class_4588 {
    /** Starts a vertex at (x, y, z). */
    class_4588 method_22912(float x, float y, float z);

    class_4588 method_1336(int red, int green, int blue, int alpha);

    class_4588 method_39415(int argb);

    class_4588 method_22913(float u, float v);

    class_4588 method_60796(int u, int v);

    class_4588 method_22921(int u, int v);

    class_4588 method_22914(float x, float y, float z);

    class_4588 method_75298(float width);

    /** Transforms the position by the matrix, then starts the vertex. */
    default class_4588 method_22918(Matrix4fc matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(x, y, z, new Vector3f());
        return method_22912(p.x, p.y, p.z);
    }

    default class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        return method_22918(entry.method_23761(), x, y, z);
    }

    /** One whole vertex, in the order vertex, color, texture, overlay, light, normal. */
    default void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
        method_22912(x, y, z);
        method_39415(color);
        method_22913(u, v);
        method_22922(overlay);
        method_60803(light);
        method_22914(normalX, normalY, normalZ);
    }

    default void method_22919(class_4587.class_4665 entry, class_777 quad, float red, float green, float blue, float alpha, int light, int overlay) {
        method_22920(entry, quad, new float[]{1f, 1f, 1f, 1f}, red, green, blue, alpha, new int[]{light, light, light, light}, overlay);
    }

    /** Writes the quad's four vertices transformed by the entry, colour scaled per vertex by the brightness. */
    default void method_22920(class_4587.class_4665 entry, class_777 quad, float[] brightness, float red, float green, float blue, float alpha, int[] lights, int overlay) {
        Vector3f normal = new Vector3f(0f, 1f, 0f);
        if (quad.comp_3723() != null) {
            int[] n = StandInRender.normal(quad.comp_3723());
            normal.set(n[0], n[1], n[2]);
        }
        new Matrix3f(entry.method_23762()).transform(normal);
        for (int i = 0; i < 4; i++) {
            Vector3fc p = quad.method_76648(i);
            Vector3f t = entry.method_23761().transformPosition(p.x(), p.y(), p.z(), new Vector3f());
            float shade = brightness[i];
            int argb = (channel(alpha) << 24) | (channel(red * shade) << 16) | (channel(green * shade) << 8) | channel(blue * shade);
            method_23919(t.x, t.y, t.z, argb, quad.u(i), quad.v(i), overlay, lights[i], normal.x, normal.y, normal.z);
        }
    }

    default class_4588 method_22915(float red, float green, float blue, float alpha) {
        return method_1336(channel(red), channel(green), channel(blue), channel(alpha));
    }

    /** Packed overlay: low 16 bits u, high 16 bits v. */
    default class_4588 method_22922(int packedOverlay) {
        return method_60796(packedOverlay & 0xFFFF, (packedOverlay >>> 16) & 0xFFFF);
    }

    /** Packed light: low 16 bits block light, high 16 bits sky light. */
    default class_4588 method_60803(int packedLight) {
        return method_22921(packedLight & 0xFFFF, (packedLight >>> 16) & 0xFFFF);
    }

    private static int channel(float value) {
        // Rounds and clamps to 0..255; the game's float colour call truncates value * 255, so 0.5
        // gives 128 here and 127 there.
        return Math.max(0, Math.min(255, Math.round(value * 255f)));
    }
}
