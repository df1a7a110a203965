// Stand-in for Minecraft's class_1920 (BlockRenderView): the block view the chunk mesher and models read.
package net.minecraft;

public interface class_1920 extends class_1922 {
}
