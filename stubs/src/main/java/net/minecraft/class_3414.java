// Stand-in for Minecraft's net.minecraft.class_3414 (SoundEvent): a sound named by its id.
package net.minecraft;

public final class class_3414 {
    private final class_2960 id;

    public class_3414(class_2960 id) {
        this.id = id;
    }

    public class_2960 id() {
        return id;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
