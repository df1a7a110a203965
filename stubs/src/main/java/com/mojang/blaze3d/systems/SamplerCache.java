// Stand-in for Minecraft's sampler cache (SamplerCache, intermediary name unknown): one sampler per filter mode, created on first use.
package com.mojang.blaze3d.systems;

import java.util.EnumMap;
import java.util.Map;

import com.mojang.blaze3d.textures.FilterMode;

import net.minecraft.class_12137;

public final class SamplerCache {
    private final Map<FilterMode, class_12137> samplers = new EnumMap<>(FilterMode.class);

    /** The sampler for a filter mode (getSampler). */
    public synchronized class_12137 method_75297(FilterMode filter) {
        return samplers.computeIfAbsent(filter, class_12137::new);
    }
}
