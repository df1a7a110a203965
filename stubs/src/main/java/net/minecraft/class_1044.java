// Stand-in for net.minecraft.class_1044 (AbstractTexture): base of every registered texture.
package net.minecraft;

public abstract class class_1044 implements AutoCloseable {
    private boolean closed;

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
