// Stand-in for net.minecraft.class_776 (BlockRenderManager): hands out block models from class_773.
package net.minecraft;

public class class_776 {
    private final class_773 models = new class_773();

    public class_776() {
    }

    /** getModels */
    public class_773 method_3351() {
        return models;
    }

    /** getModel */
    public class_1087 method_3349(class_2680 state) {
        return models.method_3335(state);
    }
}
