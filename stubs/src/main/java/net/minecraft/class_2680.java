// Stand-in for Minecraft's class_2680 (BlockState): one block with one set of property values; created and cached by its block.
package net.minecraft;

import java.util.Map;

public class class_2680 extends class_4970.class_4971 {
    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        super(block, values);
    }
}
