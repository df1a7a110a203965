// Stand-in for the Fabric renderer's emitter (Indigo's QuadEmitter implementation): a transform stack in front of a quad sink.
package net.fabricmc.fabric.api.renderer.v1.mesh;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_777;

public class StandInQuadEmitter extends StandInQuad implements QuadEmitter {
    private final List<QuadTransform> transforms = new ArrayList<>();
    private final Consumer<StandInQuad> sink;

    /** Every quad that survives the transforms is handed to the sink as an independent copy. */
    public StandInQuadEmitter(Consumer<StandInQuad> sink) {
        this.sink = sink;
    }

    @Override
    public StandInQuadEmitter copyFrom(QuadView quad) {
        copyAll(quad);
        return this;
    }

    @Override
    public StandInQuadEmitter fromBakedQuad(class_777 quad) {
        clear();
        for (int i = 0; i < 4; i++) {
            pos(i, quad.method_76648(i).x(), quad.method_76648(i).y(), quad.method_76648(i).z());
            uv(i, quad.u(i), quad.v(i));
        }
        nominalFace = quad.comp_3723();
        cullFace = quad.comp_3723();
        return this;
    }

    @Override
    public StandInQuadEmitter emit() {
        boolean keep = true;
        for (int i = transforms.size() - 1; i >= 0 && keep; i--) {
            keep = transforms.get(i).transform(this);
        }
        if (keep) {
            sink.accept(StandInQuad.copyOf(this));
        }
        clear();
        return this;
    }

    @Override
    public void pushTransform(QuadTransform transform) {
        if (transform == null) throw new NullPointerException("transform");
        transforms.add(transform);
    }

    @Override
    public void popTransform() {
        if (transforms.isEmpty()) throw new IllegalStateException("no transform to pop");
        transforms.remove(transforms.size() - 1);
    }

    /** Number of transforms currently pushed. */
    public int transformDepth() {
        return transforms.size();
    }
}
