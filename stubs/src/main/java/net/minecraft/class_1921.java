// Stand-in for net.minecraft.class_1921 (RenderLayer): a named layer with its render setup.
package net.minecraft;

public class class_1921 {
    private final String name;
    private final class_12247 setup;

    public class_1921(String name, class_12247 setup) {
        this.name = name;
        this.setup = setup;
    }

    public String getName() {
        return name;
    }

    public class_12247 getSetup() {
        return setup;
    }

    /** getExpectedBufferSize */
    public int method_22722() {
        return setup.bufferSize;
    }

    @Override
    public String toString() {
        return name;
    }
}
