// Stand-in for Minecraft's net.minecraft.class_11908 (KeyInput): one key press given to a screen.
package net.minecraft;

public record class_11908(int key) {
    /** The GLFW key code (256 = Escape). */
    public int method_74228() {
        return key;
    }
}
