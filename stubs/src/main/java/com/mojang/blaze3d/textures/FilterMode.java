// Stand-in for com.mojang.blaze3d.textures.FilterMode (texture filter mode): nearest or linear sampling.
package com.mojang.blaze3d.textures;

public enum FilterMode {
    NEAREST,
    LINEAR
}
