// Stand-in for the Fabric renderer's mesh (Indigo's MutableMeshImpl): keeps the quads its emitter emits, in order.
package net.fabricmc.fabric.api.renderer.v1.mesh;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class StandInMesh implements MutableMesh {
    private final List<StandInQuad> quads = new ArrayList<>();
    private final StandInQuadEmitter emitter = new StandInQuadEmitter(quads::add);

    @Override
    public QuadEmitter emitter() {
        return emitter;
    }

    @Override
    public void clear() {
        quads.clear();
        emitter.clear();
    }

    @Override
    public int size() {
        return quads.size();
    }

    @Override
    public void forEach(Consumer<? super QuadView> action) {
        for (StandInQuad quad : List.copyOf(quads)) action.accept(quad);
    }
}
