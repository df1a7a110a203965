// Stand-in for Minecraft's class_9779 (RenderTickCounter): how far between two ticks a frame is drawn.
package net.minecraft;

public class class_9779 {
    /** Fraction of the way to the next tick, 0..1; the stand-in's frames are drawn halfway unless set. */
    public float tickProgress = 0.5f;

    /** getTickProgress */
    public float method_60637(boolean ignoreFreeze) {
        // ignoreFreeze is ignored in this stub, unlike Minecraft, which can give a held value
        // while ticks are frozen.
        return tickProgress;
    }
}
