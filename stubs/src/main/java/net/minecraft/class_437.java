// Stand-in for Minecraft's net.minecraft.class_437 (Screen): a GUI screen with children, focus, dragging and the usual input handlers.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 implements class_364, class_4068 {
    protected final class_2561 title;
    protected class_310 client;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }

    /** init(client, width, height): sizes the screen, rebuilds its children and fires ScreenEvents.AFTER_INIT. */
    public final void method_25423(class_310 client, int width, int height) {
        this.client = client;
        this.field_22789 = width;
        this.field_22790 = height;
        StandInGui.resetScreenEvents(this);
        children.clear();
        drawables.clear();
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    /** init: adds the screen's widgets. */
    protected void method_25426() {
    }

    /** addDrawableChild */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        children.add(child);
        drawables.add(child);
        return child;
    }

    public List<class_364> children() {
        return Collections.unmodifiableList(children);
    }

    /** render: background, then every drawable child. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : new ArrayList<>(drawables)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** renderBackground: darkens the whole screen. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // One flat fill; the game draws a blurred, darkened background here.
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    /** close: leaves to no screen. */
    public void method_25419() {
        (client != null ? client : class_310.method_1551()).method_1507(null);
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** keyPressed: Escape closes; other keys go to the focused child. */
    @Override
    public boolean method_25404(class_11908 input) {
        // Escape always closes here; the game first asks shouldCloseOnEsc, and also moves focus
        // with Tab and arrow keys.
        if (input.method_74228() == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(input);
    }

    /** mouseClicked: the first child that takes the click becomes focused; a left click starts dragging. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(click, doubled)) {
                method_25395(child);
                if (click.method_74245() == 0) method_25398(true);
                return true;
            }
        }
        return false;
    }

    /** mouseReleased: ends a left drag and hands the release to the focused child. */
    @Override
    public boolean method_25406(class_11909 click) {
        if (click.method_74245() == 0 && dragging) {
            method_25398(false);
            if (focused != null) return focused.method_25406(click);
        }
        return false;
    }

    /** setDragging */
    public void method_25398(boolean dragging) {
        this.dragging = dragging;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** setFocused */
    public void method_25395(class_364 focused) {
        this.focused = focused;
    }

    public class_364 getFocused() {
        return focused;
    }
}
