// Stand-in for net.fabricmc.fabric.api.renderer.v1.model.FabricBlockStateModel (Fabric's interface injected into class_1087): emits a model's parts.
package net.fabricmc.fabric.api.renderer.v1.model;

import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.minecraft.class_1087;
import net.minecraft.class_10889;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;

public interface FabricBlockStateModel {
    /** Emits each part the model picks for this random through the part's emitQuads. */
    default void emitQuads(QuadEmitter emitter, class_1920 blockView, class_2338 pos, class_2680 state, class_5819 random, Predicate<class_2350> cullTest) {
        List<class_10889> parts = ((class_1087) this).method_68512(random);
        for (class_10889 part : parts) {
            part.emitQuads(emitter, cullTest);
        }
    }
}
