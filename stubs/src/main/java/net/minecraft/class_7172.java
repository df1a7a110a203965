// Stand-in for Minecraft's net.minecraft.class_7172 (SimpleOption): one named option value.
package net.minecraft;

public class class_7172<T> {
    private final String key;
    private T value;

    public class_7172(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String key() {
        return key;
    }

    /** getValue */
    public T method_41753() {
        return value;
    }

    /**
     * No validation or change callback runs here, unlike Minecraft's setValue.
     */
    public void setValue(T value) {
        this.value = value;
    }
}
