// Stand-in for Minecraft's net.minecraft.class_11909 (Click): a mouse click or release at a GUI position.
package net.minecraft;

public final class class_11909 {
    private final double x;
    private final double y;
    private final int button;

    public class_11909(double x, double y, int button) {
        this.x = x;
        this.y = y;
        this.button = button;
    }

    /** x in GUI pixels. */
    public double comp_4798() {
        return x;
    }

    /** y in GUI pixels. */
    public double comp_4799() {
        return y;
    }

    /** Mouse button (0 = left). */
    public int method_74245() {
        return button;
    }

    @Override
    public String toString() {
        return "Click[" + x + ", " + y + ", button " + button + "]";
    }
}
