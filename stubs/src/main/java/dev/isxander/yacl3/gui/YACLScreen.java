// Stand-in for YACL's YACLScreen (the generated config screen): category tabs, the option list, Save and Done; saving applies changed options then runs the save function.
package dev.isxander.yacl3.gui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.gui.controllers.ColorPickerWidget;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class YACLScreen extends class_437 {
    public final YetAnotherConfigLib config;
    public final class_437 parent;
    public OptionListWidget optionList;
    /** The open colour picker, laid out on the next render; null when none is open. */
    public ColorPickerWidget colorPicker;
    private int currentCategory;

    public YACLScreen(YetAnotherConfigLib config, class_437 parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
    }

    /** init: tabs along the top left, the option list below them, Save Changes and Done at the top right. */
    @Override
    protected void method_25426() {
        colorPicker = null;
        int left = 10;
        int listWidth = field_22789 / 2 - 20;
        List<ConfigCategory> categories = config.categories();
        int tabWidth = listWidth / categories.size();
        for (int i = 0; i < categories.size(); i++) {
            int index = i;
            method_37063(class_4185.method_46430(categories.get(i).name(), b -> setCurrentCategory(index))
                    .method_46434(left + i * tabWidth, 4, tabWidth, 20).method_46431());
        }
        method_37063(class_4185.method_46430(class_2561.method_43470("Save Changes"), b -> finishOrSave())
                .method_46434(field_22789 - 214, 4, 100, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(field_22789 - 110, 4, 100, 20).method_46431());
        optionList = method_37063(new OptionListWidget(this, left, 30, listWidth));
    }

    public int currentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(int index) {
        currentCategory = Math.max(0, Math.min(config.categories().size() - 1, index));
        colorPicker = null;
    }

    /** Every option of every category, in screen order. */
    public List<Option<?>> options() {
        List<Option<?>> out = new ArrayList<>();
        for (ConfigCategory c : config.categories())
            for (OptionGroup g : c.groups()) out.addAll(g.options());
        return out;
    }

    /**
     * The first option with this name (case ignored). Names repeat across groups, so the name may be
     * qualified as "Group/Name" or "Category/Group/Name". Null when there is none.
     */
    public Option<?> findOption(String name) {
        String[] path = name.split("/");
        int n = path.length;
        for (ConfigCategory c : config.categories()) {
            if (n >= 3 && !same(path[n - 3], c.name())) continue;
            for (OptionGroup g : c.groups()) {
                if (n >= 2 && !same(path[n - 2], g.name())) continue;
                for (Option<?> o : g.options()) if (same(path[n - 1], o.name())) return o;
            }
        }
        return null;
    }

    private static boolean same(String text, class_2561 name) {
        return text.trim().equalsIgnoreCase(name == null ? "" : name.getString());
    }

    /** Save: applies every changed option through its binding, then runs the config's save function. */
    public void finishOrSave() {
        // Unlike YACL's finishOrSave, this always saves and never closes the screen, even when
        // nothing changed.
        for (Option<?> o : options()) if (o.changed()) o.applyValue();
        config.saveFunction().run();
    }

    public void openColorPicker(Option<Color> option) {
        colorPicker = new ColorPickerWidget(option);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        if (colorPicker != null) {
            OptionListWidget.OptionEntry entry = optionList.entryFor(colorPicker.option());
            colorPicker.layout(entry.x + entry.width + 5, entry.y, 100, 60);
            colorPicker.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** An open colour picker sees the click first; a click outside it closes it. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (colorPicker != null) {
            if (colorPicker.method_25402(click, doubled)) {
                method_25395(colorPicker);
                if (click.method_74245() == 0) method_25398(true);
                return true;
            }
            colorPicker = null;
        }
        return super.method_25402(click, doubled);
    }

    /** close: back to the screen it was opened from. */
    @Override
    public void method_25419() {
        colorPicker = null;
        (client != null ? client : class_310.method_1551()).method_1507(parent);
    }
}
