// Stand-in for net.minecraft.class_12137 (GpuSampler): a texture sampler described by its filter mode.
package net.minecraft;

import com.mojang.blaze3d.textures.FilterMode;

public final class class_12137 {
    private final FilterMode filter;

    public class_12137(FilterMode filter) {
        this.filter = filter;
    }

    public FilterMode getFilter() {
        return filter;
    }
}
