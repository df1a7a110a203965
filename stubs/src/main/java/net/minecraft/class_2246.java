// Stand-in for Minecraft's class_2246 (Blocks): a small set of real blocks, registered into class_7923.field_41175.
package net.minecraft;

import net.minecraft.class_4970.Kind;

/**
 * Only a handful of vanilla blocks exist here, unlike Minecraft's Blocks, which registers every
 * block of the game; each block here is built from a kind and optional properties rather than from
 * block settings, and water and lava take a fluid identifier instead of a fluid object.
 */
public final class class_2246 {
    private class_2246() {
    }

    public static final class_2248 AIR = register("air", new class_2248(Kind.AIR));
    /** STONE */
    public static final class_2248 field_10340 = register("stone", new class_2248(Kind.OPAQUE));
    public static final class_2248 STONE_BRICKS = register("stone_bricks", new class_2248(Kind.OPAQUE));
    public static final class_2248 SMOOTH_STONE = register("smooth_stone", new class_2248(Kind.OPAQUE));
    public static final class_2248 DIRT = register("dirt", new class_2248(Kind.OPAQUE));
    public static final class_2248 GRASS_BLOCK = register("grass_block", new class_2248(Kind.OPAQUE));
    public static final class_2248 SAND = register("sand", new class_2248(Kind.OPAQUE));
    public static final class_2248 OBSIDIAN = register("obsidian", new class_2248(Kind.OPAQUE));
    public static final class_2248 GLASS = register("glass", new class_2248(Kind.SEE_THROUGH));
    /** WATER */
    public static final class_2248 field_10382 = register("water", new class_2404(class_2960.method_60655("minecraft", "water")));
    /** LAVA */
    public static final class_2248 field_10164 = register("lava", new class_2404(class_2960.method_60655("minecraft", "lava")));
    /** END_GATEWAY: drawn only by its block entity. */
    public static final class_2248 field_10613 = register("end_gateway", new class_2248(Kind.PORTAL) {
        @Override
        public class_2586 createBlockEntity(class_2338 pos, class_2680 state) {
            return new class_2643(pos, state);
        }
    });
    /** RESPAWN_ANCHOR */
    public static final class_2248 field_23152 = register("respawn_anchor", new class_2248(Kind.OPAQUE, class_2741.field_23187));

    /** Called by class_7923 so that using the registry first still fills it. */
    static void bootstrap() {
    }

    private static <B extends class_2248> B register(String path, B block) {
        return class_7923.field_41175.register(class_2960.method_60655("minecraft", path), block);
    }
}
