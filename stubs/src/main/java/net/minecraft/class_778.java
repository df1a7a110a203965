// Stand-in for net.minecraft.class_778 (BlockModelRenderer): the face test the chunk mesher uses for culling.
package net.minecraft;

public class class_778 {
    public class_778() {
    }

    /** shouldDrawFace: without culling every face is drawn; otherwise asks Block.shouldDrawSide against the neighbour. */
    public static boolean method_68826(class_1920 view, class_2680 state, boolean cull, class_2350 face, class_2338 pos) {
        if (!cull) return true;
        class_2680 neighbor = view.method_8320(pos.method_10093(face));
        return class_2248.method_9607(state, neighbor, face);
    }
}
