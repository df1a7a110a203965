// Stand-in for YACL's ConfigCategory (one tab of the config screen): a name and its option groups.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

/**
 * Unlike YACL's ConfigCategory builder, this stub has no tooltip and no option method for adding
 * options outside a group, so every option has to come in through an OptionGroup.
 */
public final class ConfigCategory {
    private final class_2561 name;
    private final List<OptionGroup> groups;

    private ConfigCategory(class_2561 name, List<OptionGroup> groups) {
        this.name = name;
        this.groups = List.copyOf(groups);
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public class_2561 name() {
        return name;
    }

    public List<OptionGroup> groups() {
        return groups;
    }

    public static final class Builder {
        private class_2561 name;
        private final List<OptionGroup> groups = new ArrayList<>();

        private Builder() {
        }

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        public Builder group(OptionGroup group) {
            groups.add(group);
            return this;
        }

        public ConfigCategory build() {
            if (name == null) throw new IllegalStateException("Category name must not be null");
            return new ConfigCategory(name, groups);
        }
    }
}
