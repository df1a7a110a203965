// Stand-in for net.minecraft.class_1043 (NativeImageBackedTexture): a texture holding a decoded image.
package net.minecraft;

import java.util.function.Supplier;

/**
 * Keeps the image without creating or uploading a GPU texture, unlike Minecraft.
 */
public class class_1043 extends class_1044 {
    private final String name;
    private final class_1011 image;

    public class_1043(Supplier<String> nameSupplier, class_1011 image) {
        this.name = nameSupplier.get();
        this.image = image;
    }

    public String getName() {
        return name;
    }

    /** getImage */
    public class_1011 method_4525() {
        return image;
    }

    @Override
    public void close() {
        super.close();
        if (image != null) image.close();
    }
}
