// Stand-in for net.fabricmc.fabric.api.renderer.v1.mesh.MutableQuadView (Fabric Renderer API): write access to one quad.
package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.minecraft.class_2350;

public interface MutableQuadView extends QuadView {
    MutableQuadView pos(int vertex, float x, float y, float z);

    MutableQuadView uv(int vertex, float u, float v);

    /** ARGB colour. */
    MutableQuadView color(int vertex, int argb);

    MutableQuadView lightmap(int vertex, int lightmap);

    MutableQuadView normal(int vertex, float x, float y, float z);

    MutableQuadView nominalFace(class_2350 face);

    MutableQuadView cullFace(class_2350 face);
}
