/*
 * Shows an editing overlay on top of another screen, which it keeps and draws first each frame,
 * before Anchor2ConfigPreviewScreen draws the editor. Clicks the buttons do not consume, and every
 * release, go to Anchor2ConfigPreviewScreen's editor handlers. Back, X and Escape all close
 * through closeEditor and then switch back to the kept screen.
 */
package me.elroto.customanchors.config;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class Anchor2PreviewEditorScreen extends class_437 {


    private final class_437 background;

    public Anchor2PreviewEditorScreen(class_437 background) {
        super(class_2561.method_43470("Edit Preview"));
        this.background = background;
    }

    @Override
    protected void method_25426() {
        int pad = 6;
        int h = 20;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), b -> method_25419())
                .method_46434(pad, pad, 56, h)
                .method_46431());

        // Right-aligned: with field_22789 at 320 the button starts at 320 - 6 - 20 = 294.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("X"), b -> method_25419())
                .method_46434(this.field_22789 - pad - 20, pad, 20, h)
                .method_46431());
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // No menu background; the background screen is drawn in the render method instead.
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        background.method_25394(context, mouseX, mouseY, delta);
        Anchor2ConfigPreviewScreen.renderEditor(this, context, mouseX, mouseY, delta);
        // Calling super last draws the Back and X buttons above the editor.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        Anchor2ConfigPreviewScreen.closeEditor(this);
        class_310 client = class_310.method_1551();
        client.method_1507(background);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // 256 = Escape
        if (input != null && input.method_74228() == 256) {
            method_25419();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // A click used by a button stops here, so the editor never sees it.
        if (super.method_25402(click, doubled)) return true;
        if (click == null) return false;
        return Anchor2ConfigPreviewScreen.editorMouseClicked(this, click.comp_4798(), click.comp_4799(), click.method_74245());
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Both handlers always run, so the editor sees a release even when a button took it, and
        // the result is true if either handled it.
        boolean superHandled = super.method_25406(click);
        if (click == null) return superHandled;
        boolean editorHandled = Anchor2ConfigPreviewScreen.editorMouseReleased(this, click.comp_4798(), click.comp_4799(), click.method_74245());
        return superHandled || editorHandled;
    }
}
