// Stand-in for Minecraft's net.minecraft.class_1041 (Window): the game window's GUI size and its VSync flag.
package net.minecraft;

public class class_1041 {
    public int width = 854;
    public int height = 480;
    public boolean vsync = true;

    public class_1041() {
    }

    /** setVsync */
    public void method_4497(boolean vsync) {
        this.vsync = vsync;
    }
}
