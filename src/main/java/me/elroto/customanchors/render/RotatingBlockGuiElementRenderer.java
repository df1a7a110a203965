package me.elroto.customanchors.render;

import me.elroto.customanchors.Anchor2Visibility;

import net.fabricmc.fabric.api.renderer.v1.Renderer;
import net.fabricmc.fabric.api.renderer.v1.mesh.MutableMesh;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadView;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1087;
import net.minecraft.class_11239;
import net.minecraft.class_12249;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5819;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Draws a RotatingBlockGuiElementRenderState: the block turned by the state's pitch and yaw, with
 * the state's config pushed so the wrapped anchor model and the overlay getters use it.
 */
public final class RotatingBlockGuiElementRenderer extends class_11239<RotatingBlockGuiElementRenderState> {
    /**
     * Full block and sky light packed as the lightmap expects: 15 << 4 in each half.
     */
    static final int FULL_LIGHT = 0x00F000F0;
    /**
     * Part of the rect's smaller side the unit block spans.
     */
    private static final float FIT = 0.6f;
    /**
     * Six faces of the unit cube as four corners each, wound outward: -Z, +Z, -X, +X, +Y, -Y.
     */
    private static final float[][] CUBE = {
            {0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0},
            {1, 0, 1, 1, 1, 1, 0, 1, 1, 0, 0, 1},
            {0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0},
            {1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1},
            {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1}
    };

    private final class_4597.class_4598 consumers;

    public RotatingBlockGuiElementRenderer(class_4597.class_4598 vertexConsumers) {
        super(vertexConsumers);
        this.consumers = vertexConsumers;
    }

    @Override
    public Class<RotatingBlockGuiElementRenderState> method_70903() {
        return RotatingBlockGuiElementRenderState.class;
    }

    @Override
    protected void method_70905(RotatingBlockGuiElementRenderState state, class_4587 matrices) {
        // Pushed before anything is drawn and popped in finally, so a failing draw cannot leave
        // the preview config active for world rendering.
        Anchor2PreviewContext.push(state.config());
        matrices.method_22903();
        try {
            // Origin is the rect centre and 1 unit is 1 px: fit, turn, then centre the unit block.
            float side = Math.min(state.x2() - state.x1(), state.y2() - state.y1()) * FIT;
            matrices.method_22905(side, side, side);
            // Yaw turns the block about its own vertical axis first, then pitch tilts the result.
            matrices.method_22907(new Quaternionf()
                    .rotationX((float) Math.toRadians(state.pitch()))
                    .rotateY((float) Math.toRadians(state.yaw())));
            // Centres the unit block on the origin, so scaling and rotation happen about its
            // centre.
            matrices.method_46416(-0.5f, -0.5f, -0.5f);
            drawContents(state, matrices);
        } finally {
            matrices.method_22909();
            Anchor2PreviewContext.pop();
        }
    }

    @Override
    protected String method_70906() {
        return "anchor2_rotating_block";
    }

    /**
     * With the config pushed, every no-arg Anchor2Visibility getter reads the previewed config.
     */
    private void drawContents(RotatingBlockGuiElementRenderState state, class_4587 matrices) {
        // A water, lava or gateway replacement takes the anchor's place, as in the world.
        class_2680 shown = Anchor2Visibility.mapAnchorStateForVisuals(state.blockState());
        // That block is drawn through drawGateway at full size instead of as a block model.
        if (shown.method_27852(class_2246.field_10613)) {
            drawGateway(matrices, 1f);
        } else {
            drawBlockModel(shown, matrices, consumers, FULL_LIGHT);
        }

        if (Anchor2Visibility.isGatewayEnabled()) {
            drawGateway(matrices, Anchor2Visibility.scaleFromSlider(Anchor2Visibility.getGatewayBlockScale()));
        }
        if (Anchor2Visibility.isWaterEnabled()) {
            drawScaled(class_2246.field_10382.method_9564(), matrices, Anchor2Visibility.getWaterBlockScale(),
                    new TintAlphaVertexConsumerProvider(consumers, Anchor2Visibility.getWaterAlpha(),
                            Anchor2Visibility.isWaterTintEnabled(), Anchor2Visibility.getWaterTintRgb(),
                            Anchor2Visibility.getWaterTintAmountPercent(), true));
        }
        if (Anchor2Visibility.isLavaEnabled()) {
            drawScaled(class_2246.field_10164.method_9564(), matrices, Anchor2Visibility.getLavaBlockScale(),
                    new TintAlphaVertexConsumerProvider(consumers, Anchor2Visibility.getLavaAlpha(),
                            Anchor2Visibility.isLavaTintEnabled(), Anchor2Visibility.getLavaTintRgb(),
                            Anchor2Visibility.getLavaTintAmountPercent(), true));
        }
        if (Anchor2Visibility.isGlintEnabled()) {
            Anchor2CustomGlint.renderLocalPreview(consumers, matrices.method_23760().method_23761(),
                    Anchor2Visibility.getGlintBlockScale() / 100f, Anchor2Visibility.getGlintAlpha(),
                    Anchor2Visibility.isGlintTintEnabled(), Anchor2Visibility.getGlintTintRgb(),
                    Anchor2Visibility.getGlintTintAmountPercent(), state.tick(), state.tickDelta(),
                    0f, 0f, 0f);
        }
    }

    /**
     * Fluid source block around the anchor at a percent scale about the block centre.
     */
    private static void drawScaled(class_2680 state, class_4587 matrices, int scalePercent, class_4597 provider) {
        float s = Anchor2Visibility.scaleFromSlider(scalePercent);
        matrices.method_22903();
        try {
            scaleAboutCentre(matrices, 0f, 0f, 0f, s);
            drawBlockModel(Anchor2Visibility.normalizeReplacementState(state), matrices, provider, FULL_LIGHT);
        } finally {
            matrices.method_22909();
        }
    }

    /**
     * The gateway block-entity renderer needs the world's command queue, which a GUI element does
     * not have, so the gateway is a cube of the same layer with the gateway settings.
     */
    private void drawGateway(class_4587 matrices, float scale) {
        class_4597 provider = new TintAlphaVertexConsumerProvider(consumers, Anchor2Visibility.getGatewayAlpha(),
                Anchor2Visibility.isGatewayTintEnabled(), Anchor2Visibility.getGatewayTintRgb(),
                Anchor2Visibility.getGatewayTintAmountPercent());
        matrices.method_22903();
        try {
            scaleAboutCentre(matrices, 0f, 0f, 0f, scale);
            // The whole 0..1 uv range of the gateway layer's texture on each face.
            drawCube(provider.method_73477(Anchor2GatewayLayers.fakeEndGateway()), matrices.method_23760(), 0f, 1f, 0f, 1f, FULL_LIGHT);
        } finally {
            matrices.method_22909();
        }
    }

    /**
     * The unit cube with one uv rectangle on every face, white.
     */
    private static void drawCube(class_4588 vc, class_4587.class_4665 e, float u0, float u1, float v0, float v1, int light) {
        for (float[] f : CUBE) {
            // One normal per face from its first three corners; the winding sets its direction.
            Vector3f n = faceNormal(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8]);
            for (int i = 0; i < 4; i++) {
                // Corners 0 to 3 get uv (u0,v0), (u1,v0), (u1,v1) and (u0,v1) in turn.
                vertex(vc, e, f[i * 3], f[i * 3 + 1], f[i * 3 + 2], 0xFFFFFFFF,
                        i == 1 || i == 2 ? u1 : u0, i >= 2 ? v1 : v0, light, n.x, n.y, n.z);
            }
        }
    }

    /**
     * Scales the unit block at (bx, by, bz) about its centre.
     */
    static void scaleAboutCentre(class_4587 matrices, float bx, float by, float bz, float scale) {
        // Scale 0.5 at (0, 0, 0) makes the block span 0.25 to 0.75, still centred on the same
        // point.
        matrices.method_46416(bx + 0.5f, by + 0.5f, bz + 0.5f);
        matrices.method_22905(scale, scale, scale);
        matrices.method_46416(-0.5f, -0.5f, -0.5f);
    }

    /**
     * Draws the state's block model as the unit block at 0..1 in the matrices' space, on the
     * translucent block-atlas layer; a water or lava block as its still fluid cube. The model's own emitQuads runs, so a wrapped anchor applies
     * the active config's tint, transparency and replacement.
     */
    static void drawBlockModel(class_2680 state, class_4587 matrices, class_4597 consumers, int light) {
        // Missing state, buffers, client, model or renderer draws nothing rather than failing.
        if (state == null || consumers == null) return;
        class_310 client = class_310.method_1551();
        if (client == null || client.method_1541() == null) return;
        class_1087 model = client.method_1541().method_3349(state);
        Renderer renderer = Renderer.get();
        if (model == null || renderer == null) return;

        MutableMesh mesh = renderer.mutableMesh();
        // Fixed seed, as item models do, so random variants stay put from frame to frame.
        model.emitQuads(mesh.emitter(), null, null, state, class_5819.method_43049(42L), face -> false);

        class_4587.class_4665 e = matrices.method_23760();
        // The buffer is asked for only once a quad exists, so an empty model draws nothing at all.
        class_4588[] vc = new class_4588[1];
        mesh.forEach(quad -> {
            // Requested once, on the first quad, and reused for every later quad.
            if (vc[0] == null) vc[0] = consumers.method_73477(class_12249.method_75998(class_1059.field_5275));
            writeQuad(vc[0], e, quad, light);
        });
        // Fluid blocks have no model quads (the fluid renderer draws them), so their source block
        // is a cube of the model's particle sprite, the still fluid texture.
        if (vc[0] == null && (state.method_27852(class_2246.field_10382) || state.method_27852(class_2246.field_10164))) {
            // The sprite's own uv bounds, so the cube shows just that sprite within the atlas.
            class_1058 sprite = model.method_68511();
            drawCube(consumers.method_73477(class_12249.method_75998(class_1059.field_5275)), e,
                    sprite.method_4594(), sprite.method_4577(), sprite.method_4593(), sprite.method_4575(), light);
        }
    }

    private static void writeQuad(class_4588 vc, class_4587.class_4665 e, QuadView quad, int light) {
        // The face normal is used only for vertices that carry no normal of their own.
        Vector3f faceN = faceNormal(quad.x(0), quad.y(0), quad.z(0), quad.x(1), quad.y(1), quad.z(1),
                quad.x(2), quad.y(2), quad.z(2));
        for (int v = 0; v < 4; v++) {
            boolean own = quad.hasNormal(v);
            vertex(vc, e, quad.x(v), quad.y(v), quad.z(v), quad.color(v), quad.u(v), quad.v(v), light,
                    own ? quad.normalX(v) : faceN.x, own ? quad.normalY(v) : faceN.y, own ? quad.normalZ(v) : faceN.z);
        }
    }

    private static void vertex(class_4588 vc, class_4587.class_4665 e, float x, float y, float z, int argb, float u, float v,
                               int light, float nx, float ny, float nz) {
        // Position through the position matrix, normal through the normal matrix.
        Vector3f n = e.method_23762().transform(new Vector3f(nx, ny, nz));
        // A zero normal is left as it is, because normalizing it would give NaN.
        if (n.lengthSquared() > 0f) n.normalize();
        vc.method_22918(e.method_23761(), x, y, z)
                .method_39415(argb)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_60803(light)
                .method_22914(n.x, n.y, n.z);
    }

    /**
     * Normal of the plane through three corners, from their winding.
     */
    private static Vector3f faceNormal(float x0, float y0, float z0, float x1, float y1, float z1,
                                       float x2, float y2, float z2) {
        Vector3f n = new Vector3f(x1 - x0, y1 - y0, z1 - z0).cross(x2 - x0, y2 - y0, z2 - z0);
        // Collinear corners give a zero vector, returned as is instead of NaN.
        return n.lengthSquared() > 0f ? n.normalize() : n;
    }
}
