// Stand-in for net.fabricmc.fabric.api.renderer.v1.mesh.Mesh (Fabric Renderer API): a list of quads.
package net.fabricmc.fabric.api.renderer.v1.mesh;

import java.util.function.Consumer;

public interface Mesh {
    int size();

    void forEach(Consumer<? super QuadView> action);
}
