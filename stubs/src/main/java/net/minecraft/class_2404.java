// Stand-in for Minecraft's class_2404 (FluidBlock): water or lava, with the LEVEL property 0..15 (0 = source).
package net.minecraft;

public class class_2404 extends class_2248 {
    /** LEVEL */
    public static final class_2758 field_11278 = class_2758.of("level", 0, 15);

    private final class_2960 fluidId;

    public class_2404(class_2960 fluidId) {
        super(Kind.FLUID, field_11278);
        this.fluidId = fluidId;
    }

    public class_2960 getFluidId() {
        return fluidId;
    }
}
