// Stand-in for Minecraft's net.minecraft.class_8030 (ScreenRect): an axis-aligned rectangle in GUI pixels.
package net.minecraft;

public record class_8030(int x, int y, int width, int height) {
    public int right() {
        return x + width;
    }

    public int bottom() {
        return y + height;
    }

    /** The overlap of both rectangles, or null when they do not overlap. */
    public class_8030 intersection(class_8030 other) {
        int x1 = Math.max(x, other.x);
        int y1 = Math.max(y, other.y);
        int x2 = Math.min(right(), other.right());
        int y2 = Math.min(bottom(), other.bottom());
        return x2 > x1 && y2 > y1 ? new class_8030(x1, y1, x2 - x1, y2 - y1) : null;
    }
}
