// Stand-in host helper (no Minecraft counterpart): small shared lookups for the stand-in render types (ids, face normals).
package net.minecraft;

public final class StandInRender {
    private StandInRender() {
    }

    /** Registry id of the state's block, e.g. "minecraft:stone". */
    public static String blockId(class_2680 state) {
        return String.valueOf(class_7923.field_41175.method_10221(state.getBlock()));
    }

    /** Id of the fluid ("minecraft:water"), or "" when empty. */
    public static String fluidId(class_3610 fluid) {
        return fluid == null || fluid.isEmpty() ? "" : fluid.getFluidId().toString();
    }

    /** Whether the chunk mesher draws the state through a block model (air, fluids and portals have none). */
    public static boolean hasBlockModel(class_2680 state) {
        return state.hasModel();
    }

    /** Unit normal of a face as integers, +Y for null. */
    public static int[] normal(class_2350 face) {
        if (face == null) return new int[]{0, 1, 0};
        return switch (face) {
            case field_11033 -> new int[]{0, -1, 0};
            case field_11036 -> new int[]{0, 1, 0};
            case field_11043 -> new int[]{0, 0, -1};
            case field_11035 -> new int[]{0, 0, 1};
            case field_11039 -> new int[]{-1, 0, 0};
            case field_11034 -> new int[]{1, 0, 0};
        };
    }
}
