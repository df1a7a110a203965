// Stand-in for Minecraft's net.minecraft.class_1041 (Window): the game window's GUI size; no swap-interval control.
package net.minecraft;

public class class_1041 {
    public int width = 854;
    public int height = 480;

    public class_1041() {
    }
}
