// Stand-in for net.minecraft.class_11659 (OrderedRenderCommandQueue): records the layers and beams submitted, and draws custom geometry into consumers if given.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_11659 {
    /** Layer names in submission order (beams not included). */
    public final List<String> layers = new ArrayList<>();
    /** One description per submitted beam: texture, y range and colour. */
    public final List<String> beams = new ArrayList<>();
    private final class_4597 consumers;

    public class_11659() {
        this(null);
    }

    /** A queue that also draws submitted geometry into these consumers (null: record only). */
    public class_11659(class_4597 consumers) {
        this.consumers = consumers;
    }

    /** Custom geometry for a layer (submitCustom). */
    public void submitCustom(class_4587 matrices, class_1921 layer, Custom custom) {
        layers.add(layer.getName());
        if (consumers != null) custom.render(matrices.method_23760(), consumers.method_73477(layer));
    }

    /** A beam column from yOffset to yOffset + height in the beam layer of its texture. */
    public void submitBeam(class_4587 matrices, class_2960 texture, int yOffset, int height, int color, float radius) {
        beams.add(texture + " y" + yOffset + ".." + (yOffset + height) + " #" + Integer.toHexString(color));
        if (consumers == null) return;
        class_4588 vc = consumers.method_73477(class_12249.named("beacon_beam_" + texture, texture, true));
        class_4587.class_4665 e = matrices.method_23760();
        float lo = 0.5f - radius, hi = 0.5f + radius, y0 = yOffset, y1 = yOffset + height;
        float[][] sides = {{lo, lo, hi, lo}, {hi, lo, hi, hi}, {hi, hi, lo, hi}, {lo, hi, lo, lo}};
        for (float[] s : sides) {
            vc.method_56824(e, s[0], y0, s[1]).method_39415(color).method_22913(0, 1);
            vc.method_56824(e, s[2], y0, s[3]).method_39415(color).method_22913(1, 1);
            vc.method_56824(e, s[2], y1, s[3]).method_39415(color).method_22913(1, 0);
            vc.method_56824(e, s[0], y1, s[1]).method_39415(color).method_22913(0, 0);
        }
    }

    @FunctionalInterface
    public interface Custom {
        void render(class_4587.class_4665 entry, class_4588 vertices);
    }
}
