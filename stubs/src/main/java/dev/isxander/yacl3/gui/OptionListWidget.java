// Stand-in for YACL's OptionListWidget (the option list of the config screen): one entry per option, the current category's entries clickable.
package dev.isxander.yacl3.gui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_6379;

public class OptionListWidget implements class_364, class_4068, class_6379 {
    public static final int ENTRY_HEIGHT = 20;
    public static final int ENTRY_GAP = 2;

    private final YACLScreen screen;
    public final List<OptionEntry> entries = new ArrayList<>();
    private OptionEntry focused;

    /** Lays out every option of every category from (x, top); each category's entries start again at top. */
    public OptionListWidget(YACLScreen screen, int x, int top, int width) {
        this.screen = screen;
        List<ConfigCategory> categories = screen.config.categories();
        // Rows keep fixed positions and nothing here scrolls, unlike YACL's option list, which
        // scrolls.
        for (int c = 0; c < categories.size(); c++) {
            int y = top;
            for (OptionGroup group : categories.get(c).groups()) {
                for (Option<?> option : group.options()) {
                    entries.add(new OptionEntry(screen, c, option, x, y, width, ENTRY_HEIGHT));
                    y += ENTRY_HEIGHT + ENTRY_GAP;
                }
            }
        }
    }

    public OptionEntry entryFor(Option<?> option) {
        for (OptionEntry e : entries) if (e.option == option) return e;
        return null;
    }

    /** The entries of the screen's current category. */
    public List<OptionEntry> visibleEntries() {
        List<OptionEntry> out = new ArrayList<>();
        for (OptionEntry e : entries) if (e.category == screen.currentCategory()) out.add(e);
        return out;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (OptionEntry e : visibleEntries()) {
            if (e.method_25402(click, doubled)) {
                focused = e;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        return focused != null && focused.method_25406(click);
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        for (OptionEntry e : visibleEntries()) if (e.isMouseOver(mouseX, mouseY)) return true;
        return false;
    }

    /** The stand-in draws no entry art. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** One option's row: a click on the right-hand reset button resets it, elsewhere runs a button or flips a toggle (or opens a colour picker). */
    public static class OptionEntry implements class_364 {
        public static final int RESET_WIDTH = 20;

        private final YACLScreen screen;
        public final int category;
        public final Option<?> option;
        public final int x;
        public final int y;
        public final int width;
        public final int height;
        public final class_2561 resetText;

        public OptionEntry(YACLScreen screen, int category, Option<?> option, int x, int y, int width, int height) {
            this.screen = screen;
            this.category = category;
            this.option = option;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.resetText = class_2561.method_43470("↻");
        }

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        }

        public boolean isOverReset(double mouseX, double mouseY) {
            return !(option instanceof ButtonOption) && isMouseOver(mouseX, mouseY) && mouseX >= x + width - RESET_WIDTH;
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean method_25402(class_11909 click, boolean doubled) {
            double mx = click.comp_4798();
            double my = click.comp_4799();
            if (click.method_74245() != 0 || !isMouseOver(mx, my)) return false;
            if (!option.available()) return true;
            if (isOverReset(mx, my)) {
                option.requestSetDefault();
            } else if (option instanceof ButtonOption button) {
                button.action().accept(screen, button);
            } else if (option.pendingValue() instanceof Boolean b) {
                ((Option<Boolean>) option).requestSet(!b);
            } else if (option.pendingValue() instanceof Color) {
                screen.openColorPicker((Option<Color>) option);
            }
            return true;
        }
    }
}
