// Stand-in for YACL's Controller (an option's control): formats the option's value and reads a typed value the way its widget would produce it.
package dev.isxander.yacl3.api;

import net.minecraft.class_2561;

public interface Controller<T> {
    Option<T> option();

    /** The option's pending value as the control shows it. */
    class_2561 formatValue();

    /** The value the control would set for this typed text (e.g. a slider clamps and snaps); throws IllegalArgumentException if none. */
    T parse(String text);
}
