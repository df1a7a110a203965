// Stand-in for Minecraft's class_745 (OtherClientPlayerEntity): another player the client draws.
package net.minecraft;

public class class_745 extends class_1297 {
    public final String name;

    public class_745(class_638 world, String name) {
        super(world);
        this.name = name;
    }
}
