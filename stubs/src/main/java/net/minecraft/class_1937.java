// Stand-in for Minecraft's class_1937 (World): a block view with a vertical extent.
package net.minecraft;

public abstract class class_1937 implements class_1922 {
    private final int bottomY;
    private final int height;

    protected class_1937(int bottomY, int height) {
        this.bottomY = bottomY;
        this.height = height;
    }

    /** getBottomY */
    public int method_31607() {
        return bottomY;
    }

    /** getHeight */
    public int method_31605() {
        return height;
    }

    /** Whether a y coordinate is inside bottomY .. bottomY + height - 1. */
    public boolean isInHeightLimit(int y) {
        return y >= bottomY && y < bottomY + height;
    }
}
