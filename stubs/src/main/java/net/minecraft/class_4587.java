// Stand-in for net.minecraft.class_4587 (MatrixStack): a stack of position/normal matrix entries.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    /** push */
    public void method_22903() {
        class_4665 top = stack.peek();
        stack.push(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    /** pop */
    public void method_22909() {
        if (stack.size() <= 1) {
            throw new IllegalStateException("matrix stack underflow");
        }
        stack.pop();
    }

    /** translate */
    public void method_46416(float x, float y, float z) {
        stack.peek().position.translate(x, y, z);
    }

    /** scale; the normal matrix takes the inverse scale, as in Minecraft */
    public void method_22905(float x, float y, float z) {
        class_4665 top = stack.peek();
        top.position.scale(x, y, z);
        // A negative uniform scale leaves normals unchanged here, since 1/x and the cube root
        // cancel; the game negates them.
        if (x != 0f && y != 0f && z != 0f) {
            top.normal.scale(1f / x, 1f / y, 1f / z);
            float det = (float) Math.cbrt(top.normal.determinant());
            if (det != 0f) top.normal.scale(1f / det);
        }
    }

    /** multiply by a rotation */
    public void method_22907(Quaternionfc rotation) {
        class_4665 top = stack.peek();
        top.position.rotate(rotation);
        top.normal.rotate(rotation);
    }

    /** peek */
    public class_4665 method_23760() {
        return stack.peek();
    }

    /** Stand-in for MatrixStack.Entry: the position matrix and the normal matrix. */
    public static final class class_4665 {
        final Matrix4f position;
        final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        /** position matrix */
        public Matrix4f method_23761() {
            return position;
        }

        /** normal matrix */
        public Matrix3f method_23762() {
            return normal;
        }
    }
}
