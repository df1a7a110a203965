// Stand-in for net.minecraft.class_1059 (SpriteAtlasTexture): the block atlas, a 64 x 64 grid of sprite slots given out in request order.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1059 extends class_1044 {
    /** BLOCK_ATLAS_TEXTURE */
    public static final class_2960 field_5275 = class_2960.method_60655("minecraft", "textures/atlas/blocks.png");

    private static final int GRID = 64;
    private static final Map<class_2960, class_1058> SPRITES = new LinkedHashMap<>();

    /** The sprite for a texture id, placed in the next free slot the first time it is asked for. */
    public static synchronized class_1058 sprite(class_2960 id) {
        // Unknown ids get a new slot; Minecraft's atlas returns its missing sprite instead.
        return SPRITES.computeIfAbsent(id, key -> {
            int slot = SPRITES.size();
            float u = (slot % GRID) / (float) GRID;
            float v = ((slot / GRID) % GRID) / (float) GRID;
            return new class_1058(key, u, u + 1f / GRID, v, v + 1f / GRID);
        });
    }

    /** The id of the sprite whose slot holds (u, v), or null: lets the host name what a vertex shows. */
    public static synchronized class_2960 spriteAt(float u, float v) {
        for (class_1058 sprite : SPRITES.values()) {
            if (u >= sprite.method_4594() && u <= sprite.method_4577() && v >= sprite.method_4593() && v <= sprite.method_4575()) {
                return sprite.getId();
            }
        }
        return null;
    }
}
