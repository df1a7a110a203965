// Stand-in for Sodium's older WorldSlice (the pre-0.6 name of LevelSlice): the same copied view of the world.
package me.jellysquid.mods.sodium.client.world;

import net.caffeinemc.mods.sodium.client.world.LevelSlice;
import net.minecraft.class_1922;
import net.minecraft.class_2338;

public class WorldSlice extends LevelSlice {
    public WorldSlice(class_1922 world, class_2338 min, class_2338 max) {
        super(world, min, max);
    }
}
