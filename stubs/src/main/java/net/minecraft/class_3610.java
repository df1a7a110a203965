// Stand-in for Minecraft's class_3610 (FluidState): which fluid, if any, and how much; level 0 of the block is a still source.
package net.minecraft;

import java.util.Objects;

public final class class_3610 {
    public static final class_3610 EMPTY = new class_3610(null, 0);

    private final class_2960 fluidId;
    private final int blockLevel;

    public class_3610(class_2960 fluidId, int blockLevel) {
        this.fluidId = fluidId;
        this.blockLevel = blockLevel;
    }

    public boolean isEmpty() {
        return fluidId == null;
    }

    /** The fluid's id (minecraft:water, minecraft:lava), or null when empty. */
    public class_2960 getFluidId() {
        return fluidId;
    }

    public boolean isStill() {
        return !isEmpty() && blockLevel == 0;
    }

    /** Amount 1..8: 8 for a source or falling fluid, less the further it has flowed; 0 when empty. */
    public int getLevel() {
        if (isEmpty()) return 0;
        return blockLevel == 0 || blockLevel >= 8 ? 8 : 8 - blockLevel;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_3610 other && Objects.equals(fluidId, other.fluidId) && blockLevel == other.blockLevel;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(fluidId) * 31 + blockLevel;
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : fluidId + (isStill() ? "[still]" : "[level=" + blockLevel + "]");
    }
}
