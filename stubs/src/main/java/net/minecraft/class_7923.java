// Stand-in for Minecraft's class_7923 (Registries): the block registry, filled from class_2246.
package net.minecraft;

public final class class_7923 {
    private class_7923() {
    }

    /** BLOCK, defaulting to minecraft:air. */
    public static final class_7922<class_2248> field_41175 = new class_7922<>(class_2960.method_60655("minecraft", "air"));

    static {
        // Loading the block list registers every block into field_41175.
        class_2246.bootstrap();
    }
}
