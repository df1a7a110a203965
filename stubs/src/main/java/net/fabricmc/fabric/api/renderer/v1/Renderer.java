// Stand-in for net.fabricmc.fabric.api.renderer.v1.Renderer (Fabric Renderer API entry point): makes meshes whose emitters record quads.
package net.fabricmc.fabric.api.renderer.v1;

import net.fabricmc.fabric.api.renderer.v1.mesh.MutableMesh;
import net.fabricmc.fabric.api.renderer.v1.mesh.StandInMesh;

public interface Renderer {
    /** The active renderer (the stand-in one unless another was registered). */
    static Renderer get() {
        return Holder.active;
    }

    /** Makes a renderer active. */
    static void register(Renderer renderer) {
        // This replaces any active renderer, while Fabric API fails when a renderer is already
        // registered.
        Holder.active = renderer;
    }

    MutableMesh mutableMesh();

    final class Holder {
        private static volatile Renderer active = StandInMesh::new;

        private Holder() {
        }
    }
}
