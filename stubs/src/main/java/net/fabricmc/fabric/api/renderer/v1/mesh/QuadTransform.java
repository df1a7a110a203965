// Stand-in for net.fabricmc.fabric.api.renderer.v1.mesh.QuadTransform (Fabric Renderer API): edits a quad before it is emitted; false drops it.
package net.fabricmc.fabric.api.renderer.v1.mesh;

@FunctionalInterface
public interface QuadTransform {
    boolean transform(MutableQuadView quad);
}
