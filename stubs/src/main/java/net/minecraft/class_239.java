// Stand-in for Minecraft's class_239 (HitResult) and class_240 (its Type): what the crosshair points at.
package net.minecraft;

public abstract class class_239 {
    protected final class_243 pos;

    protected class_239(class_243 pos) {
        this.pos = pos;
    }

    public class_243 getPos() {
        return pos;
    }

    /** getType */
    public abstract class_240 method_17783();

    public enum class_240 {
        MISS,
        /** BLOCK */
        field_1332,
        ENTITY
    }
}
