// Stand-in for YACL's EnumControllerBuilder (button that cycles through an enum's constants).
package dev.isxander.yacl3.api.controller;

import java.util.List;

import dev.isxander.yacl3.api.NameableEnum;
import dev.isxander.yacl3.api.Option;
import net.minecraft.class_2561;

public final class EnumControllerBuilder<T extends Enum<T>> extends BaseController<T> {
    private Class<T> enumClass;

    private EnumControllerBuilder(Option<T> option) {
        super(option, v -> v instanceof NameableEnum named ? named.getDisplayName()
                : class_2561.method_43470(v == null ? "" : v.name()));
    }

    public static <T extends Enum<T>> EnumControllerBuilder<T> create(Option<T> option) {
        return new EnumControllerBuilder<>(option);
    }

    public EnumControllerBuilder<T> enumClass(Class<T> enumClass) {
        this.enumClass = enumClass;
        return this;
    }

    public EnumControllerBuilder<T> formatValue(ValueFormatter<T> formatter) {
        this.formatter = formatter;
        return this;
    }

    /** The constants the control cycles through. */
    public List<T> values() {
        Class<T> type = enumClass;
        if (type == null && option.pendingValue() != null) type = option.pendingValue().getDeclaringClass();
        return type == null ? List.of() : List.of(type.getEnumConstants());
    }

    /** The constant whose name (spaces for underscores allowed) or shown name is the given text, case ignored. */
    @Override
    public T parse(String text) {
        String t = text.trim();
        for (T v : values()) if (v.name().equalsIgnoreCase(t) || v.name().replace('_', ' ').equalsIgnoreCase(t)) return v;
        for (T v : values()) if (formatter.format(v).getString().equalsIgnoreCase(t)) return v;
        throw invalid(text, option);
    }
}
