// Stand-in for net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext (Fabric rendering API): what world render listeners draw with.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_11658;
import net.minecraft.class_11659;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public interface WorldRenderContext {
    /** Camera-relative matrices. */
    class_4587 matrices();

    class_4597 consumers();

    class_11658 worldState();

    class_11659 commandQueue();

    static WorldRenderContext of(class_4587 matrices, class_4597 consumers, class_11658 worldState, class_11659 commandQueue) {
        return new Simple(matrices, consumers, worldState, commandQueue);
    }

    record Simple(class_4587 matrices, class_4597 consumers, class_11658 worldState, class_11659 commandQueue) implements WorldRenderContext {
    }
}
