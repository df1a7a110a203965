// Stand-in for Minecraft's class_746 (ClientPlayerEntity): the local player, whose eyes are the camera.
package net.minecraft;

public class class_746 extends class_1297 {
    public class_746(class_638 world) {
        super(world);
    }
}
