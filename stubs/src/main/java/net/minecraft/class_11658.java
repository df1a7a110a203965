// Stand-in for net.minecraft.class_11658 (WorldRenderState): what the world renderer extracted for this frame (the camera).
package net.minecraft;

public class class_11658 {
    public class_12075 cameraRenderState = new class_12075();

    public class_11658() {
    }
}
