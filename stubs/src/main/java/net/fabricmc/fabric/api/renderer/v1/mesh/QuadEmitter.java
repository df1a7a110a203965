// Stand-in for net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter (Fabric Renderer API): builds quads and emits them through a transform stack.
package net.fabricmc.fabric.api.renderer.v1.mesh;

import net.minecraft.class_777;

public interface QuadEmitter extends MutableQuadView {
    /** Copies every vertex attribute and both faces of another quad. */
    QuadEmitter copyFrom(QuadView quad);

    /** Loads a baked quad: positions, uvs, face as nominal and cull face, white colour. */
    QuadEmitter fromBakedQuad(class_777 quad);

    /** Runs the pushed transforms (latest first); unless one returns false, outputs the quad. Then resets the emitter. */
    QuadEmitter emit();

    void pushTransform(QuadTransform transform);

    void popTransform();
}
