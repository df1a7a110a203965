// Stand-in for Minecraft's class_156 (Util) and class_158 (OperatingSystem): "open in the file manager" only records what was opened.
package net.minecraft;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class class_156 {
    private class_156() {
    }

    /** getOperatingSystem, from the os.name property. */
    public static class_158 method_668() {
        String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (name.contains("win")) return class_158.WINDOWS;
        if (name.contains("mac")) return class_158.OSX;
        if (name.contains("linux") || name.contains("unix")) return class_158.LINUX;
        // Unlike Minecraft, Solaris hosts give UNKNOWN; this stub lacks SOLARIS.
        return class_158.UNKNOWN;
    }

    public enum class_158 {
        WINDOWS, OSX, LINUX, UNKNOWN;

        /** Every file or folder the host was asked to open, in order (the stand-in starts no program). */
        public static final List<File> OPENED = new CopyOnWriteArrayList<>();

        /** open */
        public void method_672(File file) {
            OPENED.add(file);
        }
    }
}
