// Stand-in for YACL's CyclingListControllerBuilder (button that cycles through a list of values).
package dev.isxander.yacl3.api.controller;

import java.util.ArrayList;
import java.util.List;

import dev.isxander.yacl3.api.Option;
import net.minecraft.class_2561;

public final class CyclingListControllerBuilder<T> extends BaseController<T> {
    private final List<T> values = new ArrayList<>();

    private CyclingListControllerBuilder(Option<T> option) {
        super(option, v -> class_2561.method_43470(String.valueOf(v)));
    }

    public static <T> CyclingListControllerBuilder<T> create(Option<T> option) {
        return new CyclingListControllerBuilder<>(option);
    }

    public CyclingListControllerBuilder<T> values(Iterable<? extends T> values) {
        this.values.clear();
        values.forEach(this.values::add);
        return this;
    }

    public CyclingListControllerBuilder<T> formatValue(ValueFormatter<T> formatter) {
        this.formatter = formatter;
        return this;
    }

    public List<T> values() {
        return List.copyOf(values);
    }

    /** The listed value whose text or shown name is the given text. */
    @Override
    public T parse(String text) {
        for (T v : values) if (String.valueOf(v).equals(text)) return v;
        for (T v : values) if (formatter.format(v).getString().equalsIgnoreCase(text.trim())) return v;
        throw invalid(text, option);
    }
}
