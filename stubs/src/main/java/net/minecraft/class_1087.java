// Stand-in for net.minecraft.class_1087 (BlockStateModel): a block state's model as a list of parts.
package net.minecraft;

import java.util.List;

import net.fabricmc.fabric.api.renderer.v1.model.FabricBlockStateModel;

public interface class_1087 extends FabricBlockStateModel {
    /** addParts */
    void method_68513(class_5819 random, List<class_10889> parts);

    /** getParts */
    List<class_10889> method_68512(class_5819 random);

    /** particleSprite */
    class_1058 method_68511();
}
