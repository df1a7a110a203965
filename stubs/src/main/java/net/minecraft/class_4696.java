// Stand-in for net.minecraft.class_4696 (RenderLayers, block layer lookup): picks the chunk layer for a block or fluid.
package net.minecraft;

public final class class_4696 {
    private class_4696() {
    }

    /** getBlockLayer: water and see-through blocks (glass) are translucent, everything else solid. */
    public static class_11515 method_23679(class_2680 state) {
        if (state.method_27852(class_2246.field_10382)) return class_11515.field_60926;
        if (state.getBlock().getKind() == class_4970.Kind.SEE_THROUGH) return class_11515.field_60926;
        return class_11515.SOLID;
    }

    /** getFluidLayer: water is translucent, lava solid. */
    public static class_11515 method_23680(class_3610 fluid) {
        return StandInRender.fluidId(fluid).endsWith("water") ? class_11515.field_60926 : class_11515.SOLID;
    }
}
