// Stand-in for YACL's ControllerBuilder (builds an option's control).
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Controller;

@FunctionalInterface
public interface ControllerBuilder<T> {
    Controller<T> build();
}
