// Stand-in for Minecraft's class_2586 (BlockEntity): extra data at one block position, bound to a world.
package net.minecraft;

public class class_2586 {
    private final class_2338 pos;
    private final class_2680 cachedState;
    private class_1937 world;

    public class_2586(class_2338 pos, class_2680 state) {
        this.pos = pos.toImmutable();
        this.cachedState = state;
    }

    /** setWorld */
    public void method_31662(class_1937 world) {
        this.world = world;
    }

    public class_1937 getWorld() {
        return world;
    }

    public class_2338 getPos() {
        return pos;
    }

    public class_2680 getCachedState() {
        return cachedState;
    }
}
