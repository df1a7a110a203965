// Stand-in for Minecraft's net.minecraft.class_332 (DrawContext): records the fills and special GUI elements a screen draws in one frame.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class class_332 {
    /** One filled rectangle, corners ordered, already clipped to the scissor. */
    public record Fill(int x1, int y1, int x2, int y2, int argb) {
    }

    public final class_310 client;
    public final class_4597.class_4598 consumers;
    public final List<Fill> fills = new ArrayList<>();
    /** Special elements in submission order; the GUI pass draws them with their renderers. */
    public final List<class_11256> specialElements = new ArrayList<>();
    private final Deque<class_8030> scissors = new ArrayDeque<>();

    public class_332(class_310 client, class_4597.class_4598 consumers) {
        this.client = client;
        this.consumers = consumers;
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        class_8030 rect = new class_8030(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        class_8030 scissor = scissors.peek();
        if (scissor != null) rect = scissor.intersection(rect);
        // Fills are stored already clipped and dropped when empty; the game clips at draw time
        // instead.
        if (rect == null || rect.width() == 0 || rect.height() == 0) return;
        fills.add(new Fill(rect.x(), rect.y(), rect.right(), rect.bottom(), argb));
    }

    /** enableScissor: later fills and elements are clipped to this rectangle (and any enclosing one). */
    public void method_44379(int x1, int y1, int x2, int y2) {
        class_8030 rect = new class_8030(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        class_8030 outer = scissors.peek();
        class_8030 clipped = outer == null ? rect : outer.intersection(rect);
        scissors.push(clipped == null ? new class_8030(x1, y1, 0, 0) : clipped);
    }

    /** disableScissor */
    public void method_44380() {
        scissors.pop();
    }

    /** The current scissor rectangle, or null. */
    public class_8030 scissor() {
        return scissors.peek();
    }

    public void addSpecialElement(class_11256 state) {
        specialElements.add(state);
    }
}
