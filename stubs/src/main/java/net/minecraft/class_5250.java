// Stand-in for Minecraft's class_5250 (MutableText): a literal text.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String string;

    public class_5250(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }

    /**
     * Compares only the string; Minecraft's MutableText also compares style and siblings.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 other && string.equals(other.string);
    }

    @Override
    public int hashCode() {
        return string.hashCode();
    }

    @Override
    public String toString() {
        return "literal{" + string + "}";
    }
}
