// Stand-in for YACL's Option (one config option): a binding, a pending value the controls edit, listeners and availability.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import net.minecraft.class_2561;

public interface Option<T> {
    class_2561 name();

    OptionDescription description();

    Controller<T> controller();

    boolean available();

    void setAvailable(boolean available);

    /** The binding's default value. */
    T defaultValue();

    /** The value the controls show; applied to the binding on save. */
    T pendingValue();

    /** Sets the pending value and fires the listeners, as the option's widget does when the user moves it. */
    void requestSet(T value);

    void requestSetDefault();

    /** Whether the pending value differs from the binding's current value. */
    boolean changed();

    /** Writes the pending value through the binding's setter. */
    void applyValue();

    /** Resets the pending value to the binding's current value. */
    void forgetPendingValue();

    void addListener(BiConsumer<Option<T>, T> listener);

    static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    final class Builder<T> {
        private class_2561 name;
        private OptionDescription description = OptionDescription.EMPTY;
        private T defaultValue;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ControllerBuilder<T>> controller;
        private final List<BiConsumer<Option<T>, T>> listeners = new ArrayList<>();
        private boolean available = true;

        private Builder() {
        }

        public Builder<T> name(class_2561 name) {
            this.name = name;
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            this.description = description;
            return this;
        }

        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.defaultValue = defaultValue;
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Builder<T> listener(BiConsumer<Option<T>, T> listener) {
            listeners.add(listener);
            return this;
        }

        public Builder<T> available(boolean available) {
            this.available = available;
            return this;
        }

        public Option<T> build() {
            if (name == null) throw new IllegalStateException("Option name must not be null");
            if (getter == null || setter == null) throw new IllegalStateException("Option '" + name.getString() + "' has no binding");
            if (controller == null) throw new IllegalStateException("Option '" + name.getString() + "' has no controller");
            return new OptionImpl<>(name, description, defaultValue, getter, setter, controller, listeners, available);
        }
    }
}
