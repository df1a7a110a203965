// Stand-in for net.minecraft.class_11684 (EntityRenderManager): holds the model command renderer used for entity models.
package net.minecraft;

public class class_11684 {
    public final class_11683 modelRenderer = new class_11683();

    public class_11684() {
    }
}
