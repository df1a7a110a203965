// Stand-in for net.fabricmc.fabric.api.renderer.v1.mesh.QuadView (Fabric Renderer API): read access to one quad.
package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.minecraft.class_2350;

public interface QuadView {
    float x(int vertex);

    float y(int vertex);

    float z(int vertex);

    float u(int vertex);

    float v(int vertex);

    /** ARGB colour. */
    int color(int vertex);

    int lightmap(int vertex);

    boolean hasNormal(int vertex);

    float normalX(int vertex);

    float normalY(int vertex);

    float normalZ(int vertex);

    /** Face the quad points to, or null. */
    class_2350 nominalFace();

    /** Face the quad is culled with, or null. */
    class_2350 cullFace();
}
