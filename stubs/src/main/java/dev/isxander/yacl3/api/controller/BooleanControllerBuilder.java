// Stand-in for YACL's BooleanControllerBuilder (on/off toggle control).
package dev.isxander.yacl3.api.controller;

import java.util.Locale;

import dev.isxander.yacl3.api.Option;
import net.minecraft.class_2561;

public final class BooleanControllerBuilder extends BaseController<Boolean> {
    private BooleanControllerBuilder(Option<Boolean> option) {
        super(option, v -> class_2561.method_43470(Boolean.TRUE.equals(v) ? "On" : "Off"));
    }

    public static BooleanControllerBuilder create(Option<Boolean> option) {
        return new BooleanControllerBuilder(option);
    }

    public BooleanControllerBuilder formatValue(ValueFormatter<Boolean> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override
    public Boolean parse(String text) {
        switch (text.trim().toLowerCase(Locale.ROOT)) {
            case "true", "on", "yes", "1" -> { return true; }
            case "false", "off", "no", "0" -> { return false; }
            default -> throw invalid(text, option);
        }
    }
}
