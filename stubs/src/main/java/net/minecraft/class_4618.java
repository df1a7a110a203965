// Stand-in for net.minecraft.class_4618 (OutlineVertexConsumerProvider): records outline draws in its own buffers.
package net.minecraft;

public class class_4618 implements class_4597 {
    public final class_4598 outlines = new class_4598();

    public class_4618() {
    }

    @Override
    public class_4588 method_73477(class_1921 layer) {
        // Layers pass straight through here; Minecraft wraps them so they draw in the outline
        // colour.
        return outlines.method_73477(layer);
    }
}
