// Stand-in for Fabric API's SpecialGuiElementRegistry (special GUI element renderers): factories the GUI pass turns into one renderer each.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_11239;
import net.minecraft.class_310;
import net.minecraft.class_4597;

public final class SpecialGuiElementRegistry {
    private static final List<Factory> FACTORIES = new CopyOnWriteArrayList<>();

    private SpecialGuiElementRegistry() {
    }

    public static void register(Factory factory) {
        FACTORIES.add(factory);
    }

    /** Every registered factory, in registration order (read by the GUI pass). */
    public static List<Factory> factories() {
        return List.copyOf(FACTORIES);
    }

    @FunctionalInterface
    public interface Factory {
        class_11239<?> createSpecialRenderer(Context context);
    }

    public interface Context {
        class_4597.class_4598 vertexConsumers();

        class_310 client();
    }
}
