// Stand-in for YACL's ButtonOption (an action button in the option list): its action runs with the screen and the option.
package dev.isxander.yacl3.api;

import java.util.function.BiConsumer;

import dev.isxander.yacl3.gui.YACLScreen;
import net.minecraft.class_2561;

public interface ButtonOption extends Option<BiConsumer<YACLScreen, ButtonOption>> {
    BiConsumer<YACLScreen, ButtonOption> action();

    static Builder createBuilder() {
        return new Builder();
    }

    final class Builder {
        private class_2561 name;
        private OptionDescription description = OptionDescription.EMPTY;
        private BiConsumer<YACLScreen, ButtonOption> action;
        private boolean available = true;

        private Builder() {
        }

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        public Builder description(OptionDescription description) {
            this.description = description;
            return this;
        }

        public Builder action(BiConsumer<YACLScreen, ButtonOption> action) {
            this.action = action;
            return this;
        }

        public Builder available(boolean available) {
            this.available = available;
            return this;
        }

        public ButtonOption build() {
            if (name == null) throw new IllegalStateException("Button name must not be null");
            if (action == null) throw new IllegalStateException("Button '" + name.getString() + "' has no action");
            return new ButtonOptionImpl(name, description, action, available);
        }
    }
}
