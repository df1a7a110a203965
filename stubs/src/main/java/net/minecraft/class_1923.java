// Stand-in for Minecraft's class_1923 (ChunkPos): chunk coordinates, packed x low / z high in a long.
package net.minecraft;

public final class class_1923 {
    public final int x;
    public final int z;

    public class_1923(int x, int z) {
        this.x = x;
        this.z = z;
    }

    /** toLong */
    public long method_8324() {
        return method_8331(x, z);
    }

    /** getStartX */
    public int method_8326() {
        return x << 4;
    }

    /** getStartZ */
    public int method_8328() {
        return z << 4;
    }

    /** toLong(x, z) */
    public static long method_8331(int x, int z) {
        return x & 0xFFFFFFFFL | (z & 0xFFFFFFFFL) << 32;
    }

    /** getPackedX */
    public static int method_8325(long packed) {
        return (int) packed;
    }

    /** getPackedZ */
    public static int method_8332(long packed) {
        return (int) (packed >>> 32);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1923 other && x == other.x && z == other.z;
    }

    @Override
    public int hashCode() {
        // Not Minecraft's ChunkPos hash; equality matches, hash values do not.
        return Long.hashCode(method_8324());
    }

    @Override
    public String toString() {
        return "[" + x + ", " + z + "]";
    }
}
