// Stand-in for Minecraft's net.minecraft.class_9919 (InactivityFpsLimiter): the frame cap the render loop asks for each frame.
package net.minecraft;

public class class_9919 {
    private final class_315 options;
    /** client */
    private final class_310 field_52731;

    public class_9919(class_315 options, class_310 client) {
        this.options = options;
        this.field_52731 = client;
    }

    /** update: the frame cap for this frame (the options' max fps). */
    public int method_61937() {
        // Always the options' cap in this stub, unlike Minecraft, which lowers it while the window
        // is minimized or the player is idle.
        return options.maxFps;
    }
}
