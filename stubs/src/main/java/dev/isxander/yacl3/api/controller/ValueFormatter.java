// Stand-in for YACL's ValueFormatter (how a control shows a value).
package dev.isxander.yacl3.api.controller;

import net.minecraft.class_2561;

@FunctionalInterface
public interface ValueFormatter<T> {
    class_2561 format(T value);
}
