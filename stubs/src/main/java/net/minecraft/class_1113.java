// Stand-in for Minecraft's net.minecraft.class_1113 (SoundInstance): one sound to play.
package net.minecraft;

public interface class_1113 {
    class_2960 getId();
}
