// Stand-in for Minecraft's class_2561 (Text): chat/UI text; only literal text exists here.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message {
    @Override
    String getString();

    /** literal */
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }
}
