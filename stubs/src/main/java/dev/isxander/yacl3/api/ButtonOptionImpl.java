// Stand-in for YACL's ButtonOptionImpl (the built button option): an option whose value is its action and that never changes.
package dev.isxander.yacl3.api;

import java.util.List;
import java.util.function.BiConsumer;

import dev.isxander.yacl3.gui.YACLScreen;
import net.minecraft.class_2561;

final class ButtonOptionImpl extends OptionImpl<BiConsumer<YACLScreen, ButtonOption>> implements ButtonOption {
    ButtonOptionImpl(class_2561 name, OptionDescription description, BiConsumer<YACLScreen, ButtonOption> action, boolean available) {
        super(name, description, action, () -> action, a -> { }, option -> () -> new Controller<>() {
            @Override
            public Option<BiConsumer<YACLScreen, ButtonOption>> option() {
                return option;
            }

            @Override
            public class_2561 formatValue() {
                return option.name();
            }

            @Override
            public BiConsumer<YACLScreen, ButtonOption> parse(String text) {
                throw new IllegalArgumentException("A button has no value");
            }
        }, List.of(), available);
    }

    @Override
    public BiConsumer<YACLScreen, ButtonOption> action() {
        // requestSet swaps the action here; YACL's button throws UnsupportedOperationException.
        return pendingValue();
    }
}
