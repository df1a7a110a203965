/*
 * An immutable GUI render record for a block drawn with pitch and yaw, carrying the config,
 * timing, mouse position and screen corners it needs. The shorter constructor works out bounds
 * from the four corners and the optional scissor area, so callers pass only the clip. The comp_
 * overrides return the matching components for the interface.
 */
package me.elroto.customanchors.render;

import me.elroto.customanchors.config.Anchor2Config;

import net.minecraft.class_11256;
import net.minecraft.class_2680;
import net.minecraft.class_8030;

import org.jetbrains.annotations.Nullable;

public record RotatingBlockGuiElementRenderState(
        class_2680 blockState,
        float pitch,
        float yaw,
        Anchor2Config config,
        long tick,
        float tickDelta,
        int mouseX,
        int mouseY,
        int x1,
        int y1,
        int x2,
        int y2,
        float scale,
        @Nullable class_8030 scissorArea,
        @Nullable class_8030 bounds
) implements class_11256 {

    public RotatingBlockGuiElementRenderState(
            class_2680 blockState,
            float pitch,
            float yaw,
            Anchor2Config config,
            long tick,
            float tickDelta,
            int mouseX,
            int mouseY,
            int x1,
            int y1,
            int x2,
            int y2,
            float scale,
            @Nullable class_8030 scissorArea
    ) {
        // Passes the corners and scissor area to the interface's static method_71535, which gives
        // the bounds component.
        this(
                blockState,
                pitch,
                yaw,
                config,
                tick,
                tickDelta,
                mouseX,
                mouseY,
                x1,
                y1,
                x2,
                y2,
                scale,
                scissorArea,
                class_11256.method_71535(x1, y1, x2, y2, scissorArea)
        );
    }

    @Override
    public int comp_4122() {
        return x1;
    }

    @Override
    public int comp_4123() {
        return y1;
    }

    @Override
    public int comp_4124() {
        return x2;
    }

    @Override
    public int comp_4125() {
        return y2;
    }

    @Override
    public float comp_4133() {
        return scale;
    }

    @Nullable
    @Override
    public class_8030 comp_4128() {
        // May be null, in which case this record carries no scissor area.
        return scissorArea;
    }

    @Nullable
    @Override
    public class_8030 comp_4274() {
        // Null only when passed as null to the canonical constructor; the shorter one always uses
        // the computed value.
        return bounds;
    }
}
