// Stand-in for net.minecraft.class_11515 (BlockRenderLayer): the chunk layer a block is meshed into.
package net.minecraft;

public enum class_11515 {
    SOLID("solid"),
    CUTOUT("cutout"),
    /** TRANSLUCENT */
    field_60926("translucent");

    private final String name;

    class_11515(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
