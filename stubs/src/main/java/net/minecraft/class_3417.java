// Stand-in for Minecraft's net.minecraft.class_3417 (SoundEvents): the sound events the mod plays.
package net.minecraft;

public final class class_3417 {
    /** BLOCK_RESPAWN_ANCHOR_CHARGE */
    public static final class_3414 field_23116 = new class_3414(class_2960.method_60655("minecraft", "block.respawn_anchor.charge"));

    private class_3417() {
    }
}
