// Stand-in for Minecraft's net.minecraft.class_364 (Element): something on a screen that takes mouse and key input.
package net.minecraft;

public interface class_364 {
    /** mouseClicked: true when the element took the click. */
    default boolean method_25402(class_11909 click, boolean doubled) {
        return false;
    }

    /** mouseReleased. */
    default boolean method_25406(class_11909 click) {
        return false;
    }

    /** keyPressed. */
    default boolean method_25404(class_11908 input) {
        return false;
    }

    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }
}
