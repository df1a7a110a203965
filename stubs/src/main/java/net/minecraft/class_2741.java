// Stand-in for Minecraft's class_2741 (Properties): shared block state properties.
package net.minecraft;

public final class class_2741 {
    private class_2741() {
    }

    /** CHARGES: a respawn anchor's charges, 0..4. */
    public static final class_2758 field_23187 = class_2758.of("charges", 0, 4);
}
