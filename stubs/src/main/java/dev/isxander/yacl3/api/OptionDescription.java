// Stand-in for YACL's OptionDescription (option tooltip): the text shown for an option.
package dev.isxander.yacl3.api;

import java.util.List;

import net.minecraft.class_2561;

public final class OptionDescription {
    public static final OptionDescription EMPTY = new OptionDescription(List.of());

    private final List<class_2561> text;

    private OptionDescription(List<class_2561> text) {
        this.text = text;
    }

    public static OptionDescription of(class_2561... text) {
        return new OptionDescription(List.of(text));
    }

    public List<class_2561> text() {
        return text;
    }
}
