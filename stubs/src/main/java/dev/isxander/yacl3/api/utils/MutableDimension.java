// Stand-in for YACL's MutableDimension (a movable widget rectangle).
package dev.isxander.yacl3.api.utils;

public class MutableDimension {
    private int x;
    private int y;
    private int width;
    private int height;

    public MutableDimension(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public MutableDimension move(int dx, int dy) {
        x += dx;
        y += dy;
        return this;
    }

    public boolean isPointInside(double px, double py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }
}
