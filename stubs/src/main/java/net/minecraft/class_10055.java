// Stand-in for net.minecraft.class_10055 (PlayerEntityRenderState): where and who the drawn player is.
package net.minecraft;

public class class_10055 {
    public String name;
    public double x, y, z;
    public float width = 0.6f, height = 1.8f;

    public class_10055() {
    }
}
