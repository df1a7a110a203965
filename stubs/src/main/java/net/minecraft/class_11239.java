// Stand-in for Minecraft's net.minecraft.class_11239 (SpecialGuiElementRenderer): draws one kind of special GUI element into vertex consumers.
package net.minecraft;

public abstract class class_11239<T extends class_11256> {
    /** vertexConsumers: where the renderer draws. */
    protected final class_4597.class_4598 field_60038;

    protected class_11239(class_4597.class_4598 vertexConsumers) {
        this.field_60038 = vertexConsumers;
    }

    /** The element class this renderer draws. */
    public abstract Class<T> method_70903();

    /** render: matrices map the element's rectangle, origin at its centre, y up, one unit = scale pixels. */
    protected abstract void method_70905(T state, class_4587 matrices);

    /** The renderer's name. */
    protected abstract String method_70906();
}
