// Stand-in for Minecraft's class_2338 (BlockPos) and class_2339 (BlockPos.Mutable): integer block coordinates.
package net.minecraft;

public class class_2338 {
    /** ORIGIN */
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    private int x;
    private int y;
    private int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public int method_10263() {
        return x;
    }

    /** getY */
    public int method_10264() {
        return y;
    }

    /** getZ */
    public int method_10260() {
        return z;
    }

    /** offset: the neighbouring position in a direction. */
    public class_2338 method_10093(class_2350 direction) {
        return new class_2338(x + direction.getOffsetX(), y + direction.getOffsetY(), z + direction.getOffsetZ());
    }

    /** asLong: x and z in 26 bits each, y in the low 12 bits. */
    public long method_10063() {
        return asLong(x, y, z);
    }

    public static long asLong(int x, int y, int z) {
        long mask = (1L << XZ_BITS) - 1;
        return (x & mask) << (XZ_BITS + Y_BITS) | (z & mask) << Y_BITS | (y & ((1L << Y_BITS) - 1));
    }

    /** fromLong: the position packed by method_10063. */
    public static class_2338 method_10092(long packed) {
        int x = (int) (packed >> (XZ_BITS + Y_BITS));
        int z = (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        return new class_2338(x, y, z);
    }

    /** An unchanging copy (the same object when this is already immutable). */
    public class_2338 toImmutable() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 other && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        // Gives the form of Minecraft's toShortString; its toString is longer.
        return x + ", " + y + ", " + z;
    }

    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        /** set */
        public class_2339 method_10103(int x, int y, int z) {
            ((class_2338) this).x = x;
            ((class_2338) this).y = y;
            ((class_2338) this).z = z;
            return this;
        }

        @Override
        public class_2338 toImmutable() {
            return new class_2338(method_10263(), method_10264(), method_10260());
        }
    }
}
