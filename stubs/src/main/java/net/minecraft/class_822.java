// Stand-in for net.minecraft.class_822 (BeaconBlockEntityRenderer): only the static beam submission.
package net.minecraft;

public class class_822 {
    /** BEAM_TEXTURE */
    public static final class_2960 BEAM_TEXTURE = class_2960.method_60655("minecraft", "textures/entity/beacon_beam.png");

    public class_822() {
    }

    /** renderBeam(matrices, queue, texture, heightScale, rotation, yOffset, height, color, innerRadius, outerRadius) */
    public static void method_3545(class_4587 matrices, class_11659 queue, class_2960 texture, float heightScale, float rotation,
                                   int yOffset, int height, int color, float innerRadius, float outerRadius) {
        // This stub ignores rotation and innerRadius, unlike Minecraft, which also draws a turning
        // inner beam.
        queue.submitBeam(matrices, texture, yOffset, Math.round(height * heightScale), color, outerRadius);
    }
}
