// Stand-in for Minecraft's class_1297 (Entity): something at a position in a world.
package net.minecraft;

public abstract class class_1297 {
    public final class_1937 world;
    public double x;
    public double y;
    public double z;

    protected class_1297(class_1937 world) {
        this.world = world;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public double method_23317() {
        return x;
    }

    /** getY */
    public double method_23318() {
        return y;
    }

    /** getZ */
    public double method_23321() {
        return z;
    }

    /** getBlockX */
    public int method_31477() {
        return (int) Math.floor(x);
    }

    /** getBlockY */
    public int method_31478() {
        return (int) Math.floor(y);
    }

    /** getBlockZ */
    public int method_31479() {
        return (int) Math.floor(z);
    }

    /** getBlockPos: the block the entity stands in. */
    public class_2338 method_24515() {
        return new class_2338(method_31477(), method_31478(), method_31479());
    }
}
