// Stand-in for net.minecraft.class_11661 (render command holder): the model command record.
package net.minecraft;

public final class class_11661 {
    private class_11661() {
    }

    /** ModelCommand: the render state (comp_4506), the model, where and how to draw it. */
    public record class_11670<S>(S comp_4506, class_3879 model, class_4587 matrices, int light, int overlay, int color) {
    }
}
