// Stand-in for Minecraft's class_4970 (AbstractBlock) and class_4971 (AbstractBlockState): block kind and per-state queries.
package net.minecraft;

import java.util.Map;
import java.util.StringJoiner;

public abstract class class_4970 {
    /** What a block is made of, which decides occlusion, solidity and whether it has a cube model. */
    public enum Kind {
        /** Nothing there. */
        AIR,
        /** An opaque full cube (stone, respawn anchor). */
        OPAQUE,
        /** A see-through full cube (glass): solid, drawn, but not occluding. */
        SEE_THROUGH,
        /** A fluid source or flow; drawn by the fluid renderer, not as a model. */
        FLUID,
        /** A portal block drawn only by its block entity (end gateway). */
        PORTAL
    }

    protected final Kind kind;

    protected class_4970(Kind kind) {
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }

    public abstract static class class_4971 {
        private final class_2248 block;
        private final Map<class_2769<?>, Comparable<?>> values;
        private class_3610 fluidState;

        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
            this.block = block;
            this.values = values;
        }

        public class_2248 getBlock() {
            return block;
        }

        /** The property values of this state, in the block's property order. */
        public Map<class_2769<?>, Comparable<?>> getEntries() {
            return values;
        }

        /** isOf */
        public boolean method_27852(class_2248 other) {
            return block == other;
        }

        public boolean isAir() {
            return block.kind == Kind.AIR;
        }

        /** Whether the chunk mesher draws this state through its block model (full cubes only). */
        public boolean hasModel() {
            return block.kind == Kind.OPAQUE || block.kind == Kind.SEE_THROUGH;
        }

        /** isOpaqueFullCube */
        public boolean method_26216() {
            return block.kind == Kind.OPAQUE;
        }

        /** isSideSolidFullSquare */
        public boolean method_26206(class_1922 world, class_2338 pos, class_2350 direction) {
            return method_51367();
        }

        /** isSolidBlock */
        public boolean method_26212(class_1922 world, class_2338 pos) {
            return block.kind == Kind.OPAQUE;
        }

        /** isOpaque */
        public boolean method_26225() {
            return block.kind == Kind.OPAQUE;
        }

        /** isSolid */
        public boolean method_51367() {
            return block.kind == Kind.OPAQUE || block.kind == Kind.SEE_THROUGH;
        }

        /** getFluidState: a fluid block's level decides the fluid state; every other block has none. */
        public class_3610 method_26227() {
            if (fluidState == null) {
                fluidState = block instanceof class_2404 fluid
                        ? new class_3610(fluid.getFluidId(), (Integer) values.get(class_2404.field_11278))
                        : class_3610.EMPTY;
            }
            return fluidState;
        }

        /** contains */
        public boolean method_28498(class_2769<?> property) {
            return values.containsKey(property);
        }

        public <T extends Comparable<T>> T get(class_2769<T> property) {
            if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + block);
            return property.getType().cast(values.get(property));
        }

        /** with: the state of the same block with one property changed. */
        public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
            if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property + " on " + block);
            if (!property.getValues().contains(value)) {
                throw new IllegalArgumentException("Value " + value + " is not allowed for " + property + " on " + block);
            }
            return block.stateWith(values, property, value);
        }

        @Override
        public String toString() {
            if (values.isEmpty()) return block.toString();
            StringJoiner entries = new StringJoiner(",", "[", "]");
            values.forEach((property, value) -> entries.add(property.getName() + "=" + value));
            return block + entries.toString();
        }
    }
}
