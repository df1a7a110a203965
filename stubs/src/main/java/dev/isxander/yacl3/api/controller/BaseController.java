// Stand-in for YACL's built controllers (shared part): the stand-in builders are also the controllers they build.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Controller;
import dev.isxander.yacl3.api.Option;
import net.minecraft.class_2561;

abstract class BaseController<T> implements ControllerBuilder<T>, Controller<T> {
    protected final Option<T> option;
    protected ValueFormatter<T> formatter;

    BaseController(Option<T> option, ValueFormatter<T> formatter) {
        this.option = option;
        this.formatter = formatter;
    }

    @Override
    public Controller<T> build() {
        // Returns this, so setter calls made after build() still alter the control, whereas YACL
        // builds a separate controller.
        return this;
    }

    @Override
    public Option<T> option() {
        return option;
    }

    public ValueFormatter<T> formatter() {
        return formatter;
    }

    @Override
    public class_2561 formatValue() {
        return formatter.format(option.pendingValue());
    }

    static IllegalArgumentException invalid(String text, Option<?> option) {
        return new IllegalArgumentException("'" + text + "' is not a value of " + option.name().getString());
    }
}
