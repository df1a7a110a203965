// Stand-in for Minecraft's net.minecraft.class_315 (GameOptions): the few video options the mod and the host read.
package net.minecraft;

public class class_315 {
    /**
     * A plain int here; the game keeps the frame limit as an option.
     */
    public int maxFps = 120;
    private final class_7172<Integer> viewDistance = new class_7172<>("options.renderDistance", 12);
    private final class_7172<Boolean> enableVsync = new class_7172<>("options.vsync", true);

    public class_315() {
    }

    /** getViewDistance (chunks) */
    public class_7172<Integer> method_42503() {
        return viewDistance;
    }

    /** getEnableVsync */
    public class_7172<Boolean> method_42433() {
        return enableVsync;
    }
}
