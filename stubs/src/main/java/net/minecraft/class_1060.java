// Stand-in for net.minecraft.class_1060 (TextureManager): registered textures by id.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new LinkedHashMap<>();

    public class_1060() {
    }

    /** registerTexture: replaces (and closes) any texture already under the id. */
    public void method_4616(class_2960 id, class_1044 texture) {
        class_1044 old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /** destroyTexture */
    public void method_4615(class_2960 id) {
        class_1044 old = textures.remove(id);
        if (old != null) old.close();
    }

    /** getTexture (null if none is registered) */
    public class_1044 method_4619(class_2960 id) {
        // Null when unregistered; Minecraft instead loads the texture from resources.
        return textures.get(id);
    }

    public boolean isRegistered(class_2960 id) {
        return textures.containsKey(id);
    }

    /** Every registered id with its texture, in registration order. */
    public Map<class_2960, class_1044> textures() {
        return Collections.unmodifiableMap(textures);
    }
}
