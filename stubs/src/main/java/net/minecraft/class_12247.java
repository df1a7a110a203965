// Stand-in for net.minecraft.class_12247 (RenderSetup): what a render layer samples and how it blends.
package net.minecraft;

public class class_12247 {
    /** Texture the layer samples, or null. */
    public final class_2960 texture;
    public final boolean translucent;
    public final int bufferSize;

    public class_12247(class_2960 texture, boolean translucent, int bufferSize) {
        this.texture = texture;
        this.translucent = translucent;
        this.bufferSize = bufferSize;
    }
}
