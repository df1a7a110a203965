// Stand-in for YACL's OptionImpl (the built option): holds the pending value between the controls and the binding.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import net.minecraft.class_2561;

/**
 * Unlike YACL's OptionImpl, applyValue here returns nothing, where YACL's returns whether it wrote
 * the value, and forgetPendingValue sets the pending value directly without calling the listeners,
 * where YACL passes it through requestSet.
 */
class OptionImpl<T> implements Option<T> {
    private final class_2561 name;
    private final OptionDescription description;
    private final T defaultValue;
    private final Supplier<T> getter;
    private final Consumer<T> setter;
    private final List<BiConsumer<Option<T>, T>> listeners;
    private final Controller<T> controller;
    private boolean available;
    private T pendingValue;

    OptionImpl(class_2561 name, OptionDescription description, T defaultValue, Supplier<T> getter, Consumer<T> setter,
               Function<Option<T>, ControllerBuilder<T>> controller, List<BiConsumer<Option<T>, T>> listeners, boolean available) {
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
        this.getter = getter;
        this.setter = setter;
        this.listeners = new ArrayList<>(listeners);
        this.available = available;
        this.pendingValue = getter.get();
        this.controller = controller.apply(this).build();
    }

    @Override
    public class_2561 name() {
        return name;
    }

    @Override
    public OptionDescription description() {
        return description;
    }

    @Override
    public Controller<T> controller() {
        return controller;
    }

    @Override
    public boolean available() {
        return available;
    }

    @Override
    public void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public T defaultValue() {
        return defaultValue;
    }

    @Override
    public T pendingValue() {
        return pendingValue;
    }

    @Override
    public void requestSet(T value) {
        pendingValue = value;
        for (BiConsumer<Option<T>, T> listener : List.copyOf(listeners)) listener.accept(this, value);
    }

    @Override
    public void requestSetDefault() {
        requestSet(defaultValue);
    }

    @Override
    public boolean changed() {
        return !Objects.equals(pendingValue, getter.get());
    }

    @Override
    public void applyValue() {
        if (changed()) setter.accept(pendingValue);
    }

    @Override
    public void forgetPendingValue() {
        pendingValue = getter.get();
    }

    @Override
    public void addListener(BiConsumer<Option<T>, T> listener) {
        listeners.add(listener);
    }

    @Override
    public String toString() {
        return "Option[" + name.getString() + " = " + pendingValue + "]";
    }
}
