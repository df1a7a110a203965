// Stand-in for net.fabricmc.fabric.api.renderer.v1.mesh.MutableMesh (Fabric Renderer API): a mesh filled through its emitter.
package net.fabricmc.fabric.api.renderer.v1.mesh;

public interface MutableMesh extends Mesh {
    QuadEmitter emitter();

    void clear();
}
