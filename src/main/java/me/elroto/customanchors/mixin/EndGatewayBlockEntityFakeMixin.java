/*
 * Adds a per-instance flag to class_2643 through Anchor2GatewayExt, so a block entity can be
 * marked as a fake gateway and checked later; the flag starts false and only anchor2$setFake
 * changes it.
 */
package me.elroto.customanchors.mixin;

import me.elroto.customanchors.render.Anchor2GatewayExt;

import net.minecraft.class_2643;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_2643.class)
public final class EndGatewayBlockEntityFakeMixin implements Anchor2GatewayExt {
    @Unique
    private boolean anchor2$fake;

    @Override
    public void anchor2$setFake(boolean v) {
        anchor2$fake = v;
    }

    @Override
    public boolean anchor2$isFake() {
        return anchor2$fake;
    }
}
