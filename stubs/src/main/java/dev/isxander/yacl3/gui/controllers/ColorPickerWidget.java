// Stand-in for YACL's ColorPickerWidget (colour picker popup): its areas are laid out on render, so input before the first layout finds them unset.
package dev.isxander.yacl3.gui.controllers;

import java.awt.Color;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.utils.MutableDimension;
import net.minecraft.class_11909;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;

public class ColorPickerWidget implements class_364, class_4068 {
    private final Option<Color> option;
    private MutableDimension pickerDim;
    private MutableDimension alphaGradientDim;

    public ColorPickerWidget(Option<Color> option) {
        this.option = option;
    }

    public Option<Color> option() {
        return option;
    }

    /** Places the picker: the whole area, with the alpha slider as its bottom 10 pixels. */
    public void layout(int x, int y, int width, int height) {
        pickerDim = new MutableDimension(x, y, width, height);
        alphaGradientDim = new MutableDimension(x, y + height - 10, width, 10);
    }

    public boolean isHoveringAlphaSlider(double mouseX, double mouseY) {
        return alphaGradientDim.isPointInside(mouseX, mouseY);
    }

    /** A click on the alpha slider sets the colour's alpha from the click's position along it. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double x = click.comp_4798();
        // Only the alpha slider takes input here, while YACL's picker also sets hue and shade from
        // clicks.
        if (isHoveringAlphaSlider(x, click.comp_4799())) {
            Color c = option.pendingValue();
            int alpha = (int) Math.round(255 * Math.max(0, Math.min(1, (x - alphaGradientDim.x()) / alphaGradientDim.width())));
            option.requestSet(new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha));
            return true;
        }
        return isMouseOver(x, click.comp_4799());
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return pickerDim != null && pickerDim.isPointInside(mouseX, mouseY);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }
}
