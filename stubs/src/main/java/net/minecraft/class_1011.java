// Stand-in for net.minecraft.class_1011 (NativeImage): a decoded PNG as ARGB pixels.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Decodes a PNG through ImageIO into an ARGB int array on the Java heap, not native memory.
 */
public class class_1011 implements AutoCloseable {
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    private final int width, height;
    private final int[] argb;

    public class_1011(int width, int height, int[] argb) {
        this.width = width;
        this.height = height;
        this.argb = argb;
    }

    /** read: decodes a PNG; anything else throws IOException. */
    public static class_1011 method_4309(InputStream in) throws IOException {
        byte[] data = in.readAllBytes();
        if (data.length < PNG_SIGNATURE.length || !Arrays.equals(Arrays.copyOf(data, PNG_SIGNATURE.length), PNG_SIGNATURE)) {
            throw new IOException("Bad PNG Signature");
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        if (image == null) throw new IOException("Could not decode PNG");
        int w = image.getWidth(), h = image.getHeight();
        return new class_1011(w, h, image.getRGB(0, 0, w, h, null, 0, w));
    }

    /** getWidth */
    public int method_4307() {
        return width;
    }

    /** getHeight */
    public int method_4323() {
        return height;
    }

    public int getColorArgb(int x, int y) {
        return argb[y * width + x];
    }

    /**
     * Frees nothing, unlike Minecraft's native image, so pixels stay readable after close.
     */
    @Override
    public void close() {
    }
}
