// Stand-in for Minecraft's net.minecraft.class_1144 (SoundManager): keeps every sound played, in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    public final List<class_1113> played = new ArrayList<>();

    public class_1144() {
    }

    /** play */
    public void method_4873(class_1113 sound) {
        // Records only; no sound plays.
        played.add(sound);
    }
}
