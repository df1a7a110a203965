// Stand-in for net.fabricmc.fabric.api.renderer.v1.model.FabricBlockModelPart (Fabric's interface injected into class_10889): emits a part's quads.
package net.fabricmc.fabric.api.renderer.v1.model;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.minecraft.class_10889;
import net.minecraft.class_2350;
import net.minecraft.class_777;

public interface FabricBlockModelPart {
    /** Emits every quad of the part; quads of a face for which cullTest is true are skipped. */
    default void emitQuads(QuadEmitter emitter, Predicate<class_2350> cullTest) {
        class_10889 part = (class_10889) this;
        for (class_777 quad : part.getQuads(null)) {
            emitter.fromBakedQuad(quad);
            emitter.cullFace(null);
            emitter.emit();
        }
        for (class_2350 face : class_2350.values()) {
            if (cullTest.test(face)) continue;
            for (class_777 quad : part.getQuads(face)) {
                emitter.fromBakedQuad(quad);
                emitter.cullFace(face);
                emitter.emit();
            }
        }
    }
}
