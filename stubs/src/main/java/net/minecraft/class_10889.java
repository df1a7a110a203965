// Stand-in for net.minecraft.class_10889 (BlockModelPart): quads per cull face; emitQuads comes from FabricBlockModelPart.
package net.minecraft;

import java.util.List;

import net.fabricmc.fabric.api.renderer.v1.model.FabricBlockModelPart;

public interface class_10889 extends FabricBlockModelPart {
    /** Quads culled with the given face, or (face null) never culled. */
    List<class_777> getQuads(class_2350 face);
}
