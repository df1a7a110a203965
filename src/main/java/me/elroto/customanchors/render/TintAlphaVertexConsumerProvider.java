/*
 * Wraps another buffer provider and returns, for each requested layer, either the delegate's own
 * consumer or a new TintAlphaVertexConsumer set up with this provider's alpha, tint and anchor
 * config. All settings are fixed at construction. When forced translucency is on and transparency
 * or an anchor config is in play, the requested layer is replaced before the delegate is asked.
 * The consumer that gets wrapped is then the delegate's consumer for the replacement layer.
 */
package me.elroto.customanchors.render;

import me.elroto.customanchors.Anchor2Visibility;
import me.elroto.customanchors.config.Anchor2Config;

import net.minecraft.class_1059;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

public final class TintAlphaVertexConsumerProvider implements class_4597 {

    private final class_4597 delegate;
    private final float alphaMul;
    private final boolean tintEnabled;
    private final int tintRgb;
    private final int tintAmt;
    /**
     * Only takes effect when alphaMul is below 1 or an anchor config is present.
     */
    private final boolean forceBlockAtlasTranslucent;
    private final Anchor2Config anchorTintConfig;

    public TintAlphaVertexConsumerProvider(class_4597 delegate, float alphaMul, boolean tintEnabled, int tintRgb, int tintAmt) {
        this(delegate, alphaMul, tintEnabled, tintRgb, tintAmt, false, null);
    }

    public TintAlphaVertexConsumerProvider(class_4597 delegate, float alphaMul, boolean tintEnabled, int tintRgb, int tintAmt, boolean forceBlockAtlasTranslucent) {
        this(delegate, alphaMul, tintEnabled, tintRgb, tintAmt, forceBlockAtlasTranslucent, null);
    }

    /**
     * Config-driven form: the plain tint stays off with amount 0 and the uniform multiplier is
     * fixed at 1, so color changes come only from the anchor logic. Forced translucency follows
     * whether the config has variable transparency.
     */
    public TintAlphaVertexConsumerProvider(class_4597 delegate, float alphaMul, Anchor2Config anchorTintConfig) {
        this(
                delegate,
                1.0f,
                false,
                0xFFFFFF,
                0,
                Anchor2Visibility.hasAnchorVariableTransparency(anchorTintConfig),
                anchorTintConfig
        );
    }

    private TintAlphaVertexConsumerProvider(
            class_4597 delegate,
            float alphaMul,
            boolean tintEnabled,
            int tintRgb,
            int tintAmt,
            boolean forceBlockAtlasTranslucent,
            Anchor2Config anchorTintConfig
    ) {
        this.delegate = delegate;
        this.alphaMul = alphaMul;
        this.tintEnabled = tintEnabled;
        this.tintRgb = tintRgb;
        this.tintAmt = tintAmt;
        this.forceBlockAtlasTranslucent = forceBlockAtlasTranslucent;
        this.anchorTintConfig = anchorTintConfig;
    }

    @Override
    public class_4588 method_73477(class_1921 layer) {
        class_1921 targetLayer = layer;
        if (forceBlockAtlasTranslucent && (alphaMul < 1f || anchorTintConfig != null)) {
            // Force a translucent block atlas layer so transparency is not rendered as fully opaque.
            targetLayer = class_12249.method_75998(class_1059.field_5275);
        }

        class_4588 base = delegate.method_73477(targetLayer);
        boolean advancedAnchor = anchorTintConfig != null && Anchor2Visibility.needsAnchorPerVertexProcessing(anchorTintConfig);
        // With full alpha, no per-vertex anchor processing and no effective tint, the delegate's
        // consumer is returned unwrapped. A config that needs no per-vertex work therefore adds no
        // wrapper.
        if (alphaMul >= 1f && !advancedAnchor && (!tintEnabled || tintAmt <= 0)) {
            return base;
        }

        // A new wrapper is built on every request, so consumers for different layers never share
        // pending position state.
        return new TintAlphaVertexConsumer().set(
                base,
                alphaMul,
                tintEnabled,
                tintRgb,
                tintAmt,
                anchorTintConfig
        );
    }
}
