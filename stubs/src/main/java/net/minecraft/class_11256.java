// Stand-in for Minecraft's net.minecraft.class_11256 (SpecialGuiElementRenderState): a GUI element drawn by its own renderer into a rectangle.
package net.minecraft;

public interface class_11256 {
    /** x1 */
    int comp_4122();

    /** y1 */
    int comp_4123();

    /** x2 */
    int comp_4124();

    /** y2 */
    int comp_4125();

    /** scale: GUI pixels per element unit. */
    float comp_4133();

    /** scissor area, or null. */
    class_8030 comp_4128();

    /** bounds (rectangle clipped by the scissor), or null when nothing is visible. */
    class_8030 comp_4274();

    /** createBounds: the rectangle (x1, y1)-(x2, y2), intersected with the scissor when there is one. */
    static class_8030 method_71535(int x1, int y1, int x2, int y2, class_8030 scissorArea) {
        class_8030 rect = new class_8030(x1, y1, x2 - x1, y2 - y1);
        return scissorArea == null ? rect : scissorArea.intersection(rect);
    }
}
