// Stand-in for net.minecraft.class_11965 (EndGatewayBlockEntityRenderState): what the gateway renderer draws this frame.
package net.minecraft;

public class class_11965 {
    public class_2338 pos;
    /** Whether a beam is drawn, and its colour and height. */
    public boolean beam;
    public int beamColor;
    public int beamHeight;
    public float tickProgress;
    public class_243 cameraPos;

    public class_11965() {
    }
}
