// Stand-in for net.minecraft.class_853 (ChunkRendererRegion): the chunk mesher's view of the world; reads go through to the world.
package net.minecraft;

public class class_853 implements class_1920 {
    private final class_1922 world;

    public class_853(class_1922 world) {
        this.world = world;
    }

    /** getBlockState */
    @Override
    public class_2680 method_8320(class_2338 pos) {
        return world.method_8320(pos);
    }

    /** getFluidState */
    @Override
    public class_3610 method_8316(class_2338 pos) {
        return world.method_8316(pos);
    }

    /** getBlockEntity */
    @Override
    public class_2586 method_8321(class_2338 pos) {
        return world.method_8321(pos);
    }
}
