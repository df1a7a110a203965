// Stand-in for YACL's StringControllerBuilder (text field control).
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import net.minecraft.class_2561;

public final class StringControllerBuilder extends BaseController<String> {
    private StringControllerBuilder(Option<String> option) {
        super(option, v -> class_2561.method_43470(v == null ? "" : v));
    }

    public static StringControllerBuilder create(Option<String> option) {
        return new StringControllerBuilder(option);
    }

    @Override
    public String parse(String text) {
        return text;
    }
}
