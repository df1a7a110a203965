// Stand-in for net.minecraft.class_12249 (RenderLayers): factories that create and cache render layers by name.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_12249 {
    private static final Map<String, class_1921> LAYERS = new ConcurrentHashMap<>();

    private class_12249() {
    }

    /** The layer with this name, created once with the given texture and blending. */
    public static class_1921 named(String name, class_2960 texture, boolean translucent) {
        return LAYERS.computeIfAbsent(name, n -> new class_1921(n, new class_12247(texture, translucent, 1536)));
    }

    /** end portal layer */
    public static class_1921 method_76011() {
        return named("end_portal", class_2960.method_60655("minecraft", "textures/entity/end_portal.png"), false);
    }

    /** end gateway layer */
    public static class_1921 method_76013() {
        return named("end_gateway", class_2960.method_60655("minecraft", "textures/entity/end_portal.png"), false);
    }

    /** glint layer for a texture (null: the vanilla item glint) */
    public static class_1921 method_76000(class_2960 texture) {
        class_2960 tex = texture != null ? texture : class_2960.method_60655("minecraft", "textures/misc/enchanted_item_glint.png");
        return named("glint_" + tex, tex, true);
    }

    /** translucent layer for an atlas (the block atlas for blocks) */
    public static class_1921 method_75998(class_2960 atlas) {
        return named("translucent_" + atlas, atlas, true);
    }

    /** entity layer for a skin texture (readable stand-in name) */
    public static class_1921 entityTranslucent(class_2960 texture) {
        return named("entity_translucent_" + texture, texture, true);
    }

    /** Layer of a chunk block render layer: "solid", "cutout" or "translucent". */
    public static class_1921 blockLayer(class_11515 layer) {
        return named(layer.getName(), class_1059.field_5275, layer == class_11515.field_60926);
    }
}
