// Stand-in for YACL's ColorControllerBuilder (colour field with a picker).
package dev.isxander.yacl3.api.controller;

import java.awt.Color;

import dev.isxander.yacl3.api.Option;
import net.minecraft.class_2561;

public final class ColorControllerBuilder extends BaseController<Color> {
    private boolean allowAlpha;

    private ColorControllerBuilder(Option<Color> option) {
        super(option, null);
        this.formatter = c -> class_2561.method_43470(c == null ? "" : allowAlpha
                ? String.format("#%08X", c.getRGB()) : String.format("#%06X", c.getRGB() & 0xFFFFFF));
    }

    public static ColorControllerBuilder create(Option<Color> option) {
        return new ColorControllerBuilder(option);
    }

    public ColorControllerBuilder allowAlpha(boolean allowAlpha) {
        this.allowAlpha = allowAlpha;
        return this;
    }

    public boolean allowAlpha() {
        return allowAlpha;
    }

    /** "#RRGGBB" (or "#AARRGGBB" when alpha is allowed); "0x" or no prefix also read. */
    @Override
    public Color parse(String text) {
        String hex = text.trim();
        if (hex.startsWith("#")) hex = hex.substring(1);
        else if (hex.startsWith("0x") || hex.startsWith("0X")) hex = hex.substring(2);
        if (hex.length() != 6 && hex.length() != 8) throw invalid(text, option);
        try {
            int value = Integer.parseUnsignedInt(hex, 16);
            return hex.length() == 8 && allowAlpha ? new Color(value, true) : new Color(value & 0xFFFFFF);
        } catch (NumberFormatException e) {
            throw invalid(text, option);
        }
    }
}
