// Stand-in for Minecraft's class_2643 (EndGatewayBlockEntity): the block entity of an end gateway block (not final: a mixin adds an interface).
package net.minecraft;

public class class_2643 extends class_2586 {
    public class_2643(class_2338 pos, class_2680 state) {
        super(pos, state);
    }
}
