// Stand-in for net.minecraft.class_11683 (ModelCommandRenderer): draws one model command into a vertex consumer.
package net.minecraft;

public class class_11683 {
    public class_11683() {
    }

    /** Renders the command's model with the given consumer (through class_3879.method_62100). */
    public void method_73000(class_11661.class_11670<?> command, class_1921 layer, class_4588 vertices, class_4618 outlines, class_4597.class_4598 immediate) {
        class_3879 model = command.model();
        model.method_62100(command.matrices(), vertices, command.light(), command.overlay(), command.color());
    }

    /** CrumblingOverlayCommand: block-breaking progress drawn over a model. */
    public static class class_11792 {
        public final int progress;

        public class_11792(int progress) {
            this.progress = progress;
        }
    }
}
