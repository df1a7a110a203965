// Stand-in for YACL's OptionGroup (a named group of options in a category).
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

public final class OptionGroup {
    private final class_2561 name;
    private final List<Option<?>> options;

    private OptionGroup(class_2561 name, List<Option<?>> options) {
        this.name = name;
        this.options = List.copyOf(options);
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    /** The group's name; null for an unnamed group. */
    public class_2561 name() {
        return name;
    }

    public List<Option<?>> options() {
        return options;
    }

    public static final class Builder {
        private class_2561 name;
        private final List<Option<?>> options = new ArrayList<>();

        private Builder() {
        }

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        public Builder option(Option<?> option) {
            options.add(option);
            return this;
        }

        public OptionGroup build() {
            if (options.isEmpty()) throw new IllegalStateException("Option group must have at least one option");
            return new OptionGroup(name, options);
        }
    }
}
