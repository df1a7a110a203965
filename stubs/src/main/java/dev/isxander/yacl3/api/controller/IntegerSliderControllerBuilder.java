// Stand-in for YACL's IntegerSliderControllerBuilder (integer slider with range and step).
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import net.minecraft.class_2561;

public final class IntegerSliderControllerBuilder extends BaseController<Integer> {
    private int min;
    private int max = 100;
    private int step = 1;

    private IntegerSliderControllerBuilder(Option<Integer> option) {
        super(option, v -> class_2561.method_43470(String.valueOf(v)));
    }

    public static IntegerSliderControllerBuilder create(Option<Integer> option) {
        return new IntegerSliderControllerBuilder(option);
    }

    public IntegerSliderControllerBuilder range(Integer min, Integer max) {
        if (min > max) throw new IllegalArgumentException("Slider min " + min + " is above max " + max);
        this.min = min;
        this.max = max;
        return this;
    }

    public IntegerSliderControllerBuilder step(Integer step) {
        if (step <= 0) throw new IllegalArgumentException("Slider step must be positive");
        this.step = step;
        return this;
    }

    public IntegerSliderControllerBuilder formatValue(ValueFormatter<Integer> formatter) {
        this.formatter = formatter;
        return this;
    }

    public int min() {
        return min;
    }

    public int max() {
        return max;
    }

    public int step() {
        return step;
    }

    /** The value the slider lands on: clamped to the range and snapped to the step from min. */
    @Override
    public Integer parse(String text) {
        int value;
        try {
            value = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw invalid(text, option);
        }
        int clamped = Math.max(min, Math.min(max, value));
        int snapped = min + Math.round((clamped - min) / (float) step) * step;
        return snapped > max ? snapped - step : snapped;
    }
}
