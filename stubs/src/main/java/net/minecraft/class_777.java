// Stand-in for net.minecraft.class_777 (BakedQuad): four positions, their uvs, the face and the sprite.
package net.minecraft;

import java.util.List;

import org.joml.Vector3fc;

public record class_777(List<Vector3fc> positions, float[] uvs, class_2350 comp_3723, class_1058 sprite, int tintIndex) {
    /** position of vertex i */
    public Vector3fc method_76648(int i) {
        return positions.get(i);
    }

    public float u(int i) {
        return uvs[i * 2];
    }

    public float v(int i) {
        return uvs[i * 2 + 1];
    }
}
