package me.elroto.customanchors.config;

import java.lang.reflect.Method;

import net.minecraft.class_310;
import net.minecraft.class_3532;

/**
 * Helper for the "GUI Framerate" behavior.
 *
 * <ul>
 *     <li>When a GUI is open: return {@link Anchor2Config#guiMaxFps} clamped to 5..5000 and
 *     temporarily force VSync OFF.</li>
 *     <li>When no GUI is open: restore VSync to the vanilla VSync option and return 0.</li>
 * </ul>
 *
 * <p>This is best-effort across versions; if the window API changes, we simply no-op.</p>
 */
public final class Anchor2GuiFpsController {


    /**
     * Null until the first successful window call, so the first call always reaches the window.
     */
    private static volatile Boolean lastAppliedVsync = null;

    private static volatile Method mSetVsync;
    private static volatile Method mSetVSync;
    private static volatile Method mSetVsyncEnabled;
    private static volatile Method mSetSwapInterval;

    private Anchor2GuiFpsController() {
    }

    /**
     * Returns the GUI frame cap, or 0 for no cap. While a screen is open VSync is forced off;
     * otherwise the vanilla option is restored. For example guiMaxFps 2 gives 5 and 9000 gives
     * 5000.
     */
    public static int computeGuiFramerateLimit(class_310 mc) {
        if (mc == null) return 0;

        // Prefer editor preview values while editing is active
        Anchor2Config c = Anchor2ConfigManager.getPreview();
        if (c == null) c = Anchor2ConfigManager.get();
        if (c == null) return 0;

        // If no GUI is open, restore vanilla VSync option and do not cap FPS.
        if (mc.field_1755 == null) {
            applyWindowVsync(mc, getOptionVsync(mc));
            return 0;
        }

        final int target = class_3532.method_15340(c.guiMaxFps, 5, 5000);
        // The clamp keeps target at 5 or more, so this branch cannot run with the current bounds.
        if (target <= 0) {
            applyWindowVsync(mc, getOptionVsync(mc));
            return 0;
        }

        // GUI open + limit set -> VSync off.
        applyWindowVsync(mc, false);
        return target;
    }

    private static boolean getOptionVsync(class_310 mc) {
        try {
            return mc.field_1690.method_42433().method_41753();
        } catch (Throwable ignored) {
            // If the option cannot be read, VSync is treated as off.
            return false;
        }
    }

    private static void applyWindowVsync(class_310 mc, boolean vsync) {
        // Avoid repeatedly spamming the window API every frame.
        Boolean last = lastAppliedVsync;
        // The cache is updated only after a setter succeeds, so a failed attempt is retried on the
        // next frame.
        if (last != null && last == vsync) return;

        Object window;
        try {
            window = mc.method_22683();
        } catch (Throwable ignored) {
            return;
        }
        if (window == null) return;

        // Try common method names across mappings/eras; method_4497 is setVsync under intermediary names.
        if (invokeBoolean(window, "method_4497", vsync)) {
            lastAppliedVsync = vsync;
            return;
        }
        if (invokeBoolean(window, "setVsync", vsync)) {
            lastAppliedVsync = vsync;
            return;
        }
        if (invokeBoolean(window, "setVSync", vsync)) {
            lastAppliedVsync = vsync;
            return;
        }
        if (invokeBoolean(window, "setVsyncEnabled", vsync)) {
            lastAppliedVsync = vsync;
            return;
        }

        // Older / alternate naming.
        if (invokeInt(window, "setSwapInterval", vsync ? 1 : 0)) {
            lastAppliedVsync = vsync;
        }
    }

    private static boolean invokeBoolean(Object obj, String name, boolean v) {
        try {
            Method m = getCachedBooleanSetter(obj.getClass(), name);
            if (m == null) return false;
            m.invoke(obj, v);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean invokeInt(Object obj, String name, int v) {
        try {
            Method m = getCachedIntSetter(obj.getClass(), name);
            if (m == null) return false;
            m.invoke(obj, v);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Each known name has its own slot, since one cached Method per name keeps the window class
     * from being searched every frame.
     */
    private static Method getCachedBooleanSetter(Class<?> cls, String name) {
        // Cache per-known names only.
        if ("setVsync".equals(name)) {
            Method c = mSetVsync;
            if (c != null) return c;
            Method m = findMethod(cls, name, boolean.class);
            // A lookup that finds nothing caches null, so the search runs again on each call.
            mSetVsync = m;
            return m;
        }
        if ("setVSync".equals(name)) {
            Method c = mSetVSync;
            if (c != null) return c;
            Method m = findMethod(cls, name, boolean.class);
            mSetVSync = m;
            return m;
        }
        if ("setVsyncEnabled".equals(name)) {
            Method c = mSetVsyncEnabled;
            if (c != null) return c;
            Method m = findMethod(cls, name, boolean.class);
            mSetVsyncEnabled = m;
            return m;
        }
        return findMethod(cls, name, boolean.class);
    }

    private static Method getCachedIntSetter(Class<?> cls, String name) {
        if ("setSwapInterval".equals(name)) {
            Method c = mSetSwapInterval;
            if (c != null) return c;
            Method m = findMethod(cls, name, int.class);
            mSetSwapInterval = m;
            return m;
        }
        return findMethod(cls, name, int.class);
    }

    /**
     * Public methods, inherited ones included, are tried first, then methods declared on the class
     * itself; returns null if neither exists.
     */
    private static Method findMethod(Class<?> cls, String name, Class<?> param) {
        try {
            Method m = cls.getMethod(name, param);
            m.setAccessible(true);
            return m;
        } catch (Throwable ignored) {
            try {
                Method m = cls.getDeclaredMethod(name, param);
                m.setAccessible(true);
                return m;
            } catch (Throwable ignored2) {
                return null;
            }
        }
    }
}
