// Stand-in for net.minecraft.class_12075 (CameraRenderState): the camera position of this frame.
package net.minecraft;

public class class_12075 {
    public class_243 pos = new class_243(0, 0, 0);

    public class_12075() {
    }
}
