// Stand-in for net.minecraft.class_841 (EndGatewayBlockEntityRenderer): fills the gateway render state, then submits its layers and beam.
package net.minecraft;

public class class_841 {
    /** Magenta, the beam colour of a recently generated gateway. */
    private static final int BEAM_COLOR = 0xFFC74EBD;

    public class_841() {
    }

    /** updateRenderState. A stand-in gateway counts as recently generated, so it always has a beam. */
    public void method_74391(class_2643 blockEntity, class_11965 state, float tickProgress, class_243 cameraPos, class_11683.class_11792 crumbling) {
        state.pos = blockEntity.getPos();
        state.tickProgress = tickProgress;
        state.cameraPos = cameraPos;
        state.beam = true;
        state.beamColor = BEAM_COLOR;
        state.beamHeight = 256;
    }

    /** render: the beam through class_822, the gateway layer on all six faces, the portal layer on the inset cube. */
    public void method_22751(class_11965 state, class_4587 matrices, class_11659 queue, class_12075 cameraState) {
        if (state.beam) {
            class_822.method_3545(matrices, queue, class_822.BEAM_TEXTURE, 1.0f, state.tickProgress, 0, state.beamHeight, state.beamColor, 0.15f, 0.175f);
        }
        class_1921 gateway = this.method_34589();
        queue.submitCustom(matrices, gateway, (entry, vertices) -> cube(entry, vertices, 0f, 1f));
        class_1921 portal = class_12249.method_76011();
        queue.submitCustom(matrices, portal, (entry, vertices) -> cube(entry, vertices, 0.0625f, 0.9375f));
    }

    /** getLayer */
    public class_1921 method_34589() {
        return class_12249.method_76013();
    }

    private static void cube(class_4587.class_4665 e, class_4588 vc, float lo, float hi) {
        float[][][] faces = {
                {{lo, lo, hi}, {lo, lo, lo}, {hi, lo, lo}, {hi, lo, hi}},
                {{lo, hi, lo}, {lo, hi, hi}, {hi, hi, hi}, {hi, hi, lo}},
                {{hi, hi, lo}, {hi, lo, lo}, {lo, lo, lo}, {lo, hi, lo}},
                {{lo, hi, hi}, {lo, lo, hi}, {hi, lo, hi}, {hi, hi, hi}},
                {{lo, hi, lo}, {lo, lo, lo}, {lo, lo, hi}, {lo, hi, hi}},
                {{hi, hi, hi}, {hi, lo, hi}, {hi, lo, lo}, {hi, hi, lo}}};
        for (float[][] face : faces) {
            for (float[] p : face) {
                vc.method_56824(e, p[0], p[1], p[2]).method_39415(0xFFFFFFFF).method_22913(p[0], p[2]);
            }
        }
    }
}
