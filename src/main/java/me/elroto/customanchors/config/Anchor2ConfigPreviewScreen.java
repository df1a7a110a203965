package me.elroto.customanchors.config;

import dev.isxander.yacl3.gui.YACLScreen;

import me.elroto.customanchors.Anchor2Client;
import me.elroto.customanchors.render.Anchor2RenderHooks;
import me.elroto.customanchors.render.RotatingBlockGuiElementRenderState;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

/**
 * Config screen session and live preview: keeps the YACL screen's edits on a copy until Save,
 * draws the rotating anchor panel over it, and drives the preview editor that moves and resizes
 * that panel. Only static state; one session at a time.
 */
public final class Anchor2ConfigPreviewScreen {
    /**
     * Only static members, so the class is never instantiated.
     */
    private Anchor2ConfigPreviewScreen() {}

    /**
     * Smallest panel side in pixels.
     */
    private static final int MIN_SIZE = 40;
    /**
     * Size of the resize handle square at the panel's lower right corner.
     */
    private static final int HANDLE = 8;
    /**
     * Rest angles and how far the mouse turns the block across the panel, in degrees.
     */
    private static final float BASE_YAW = 45f;
    private static final float BASE_PITCH = 25f;
    private static final float YAW_RANGE = 180f;
    private static final float PITCH_RANGE = 60f;
    /**
     * Smoothing 100 still moves this fraction of the way each frame, so the block never freezes.
     */
    private static final float MIN_FOLLOW = 0.1f;

    /**
     * MOVE keeps the size and RESIZE keeps the top-left corner, so each drag changes only two of
     * the four rect values.
     */
    private enum Drag { NONE, MOVE, RESIZE }

    private record Rect(int x, int y, int w, int h) {
        boolean contains(double px, double py) {
            // Half-open on the right and bottom, so a point on x + w is outside; the handle
            // therefore covers x2 - HANDLE to x2 - 1.
            return px >= x && px < x + w && py >= y && py < y + h;
        }
    }

    /**
     * AFTER_INIT is global, so its listener is registered once and reused by every later session.
     */
    private static boolean initHooked = false;
    /**
     * True from beginSession until the config screen it announced is initialised.
     */
    private static boolean awaitingScreen = false;
    private static class_437 sessionScreen = null;
    private static Anchor2PreviewEditorScreen editorScreen = null;
    /**
     * Bumped on every hook; listeners from older hooks do nothing, so a screen that keeps its
     * listeners across re-inits still draws and closes once.
     */
    private static int hookGeneration = 0;

    /**
     * Volatile so a request from another thread is seen; it is acted on only at the next render of
     * either screen.
     */
    private static volatile boolean cleanupRequested = false;
    private static Drag drag = Drag.NONE;
    private static double dragStartX;
    private static double dragStartY;
    private static Rect dragStartRect;

    /**
     * False makes the next drawn frame snap the angles onto the mouse target instead of easing
     * from stale values.
     */
    private static boolean hasAngles = false;
    private static float yaw;
    private static float pitch;

    static void beginSession(class_437 parent) {
        if (!initHooked) {
            initHooked = true;
            ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> onScreenInit(screen));
        }
        // A new session replaces any earlier one; the parent is only where YACL returns to, the
        // session ends through the remove hook.
        hookGeneration++;
        awaitingScreen = true;
        sessionScreen = null;
        editorScreen = null;
        drag = Drag.NONE;
        hasAngles = false;
    }

    private static void onScreenInit(class_437 screen) {
        if (screen == null) return;
        if (awaitingScreen && screen instanceof YACLScreen) {
            // The first YACL screen initialised after beginSession is the one generateScreen built.
            awaitingScreen = false;
            sessionScreen = screen;
            hookScreen(screen);
        } else if (screen == sessionScreen) {
            // Shown again after the editor closed, or resized: hooks are registered anew.
            hookScreen(screen);
        } else if (screen == editorScreen) {
            final int gen = hookGeneration;
            ScreenEvents.remove(screen).register(s -> {
                // closeEditor clears editorScreen first; an editor left any other way (not back to
                // the config screen) ends the session.
                if (gen == hookGeneration && s == editorScreen) endSession();
            });
        }
    }

    private static void hookScreen(class_437 screen) {
        // Pre-increment makes every listener registered by an earlier hook, on this or any screen,
        // do nothing.
        final int gen = ++hookGeneration;
        ScreenEvents.afterRender(screen).register((s, context, mouseX, mouseY, delta) -> {
            // While the editor is open it draws the panel itself; drawing here too would put a
            // second block behind it.
            if (gen != hookGeneration || s != sessionScreen || editorScreen != null) return;
            consumeCleanup();
            drawPanel(context, panelRect(Anchor2ConfigManager.getPreview(), s.field_22789, s.field_22790), mouseX, mouseY);
        });
        ScreenEvents.remove(screen).register(s -> {
            if (gen != hookGeneration || s != sessionScreen) return;
            // Opening the preview editor removes the screen too, but the session goes on there.
            if (editorScreen != null) return;
            endSession();
        });
    }

    private static void endSession() {
        // Left without Save: the unsaved copy is dropped and the applied config stays.
        Anchor2ConfigManager.discardEditing();
        hookGeneration++;
        awaitingScreen = false;
        sessionScreen = null;
        editorScreen = null;
        drag = Drag.NONE;
        hasAngles = false;
    }

    static void onSavePressed() {
        // Read before saving: only a running session starts a new copy, so a Save outside one
        // leaves editing off.
        boolean session = sessionScreen != null || awaitingScreen;
        if (Anchor2ConfigManager.isEditing()) {
            Anchor2ConfigManager.commitEditing();
        } else {
            // Without a copy the options wrote the applied config directly, so that is saved.
            Anchor2ConfigManager.save();
        }
        Anchor2Client.onConfigSaved();
        // The screen stays open, so it goes on editing a fresh copy of what was just saved.
        if (session) Anchor2ConfigManager.beginEditing();
    }

    static void requestInputCleanup() {
        cleanupRequested = true;
    }

    private static void consumeCleanup() {
        if (!cleanupRequested) return;
        cleanupRequested = false;
        drag = Drag.NONE;
    }

    static void openEditor(YACLScreen screen) {
        if (screen == null) return;
        // A screen missed by the init hook is adopted, so it is re-hooked when the editor closes.
        if (sessionScreen == null) {
            awaitingScreen = false;
            sessionScreen = screen;
        }
        Anchor2ConfigManager.getPreview().anchorPreviewEditMode = true;
        drag = Drag.NONE;
        // Set before the switch, so the remove hook of the config screen keeps the session.
        editorScreen = new Anchor2PreviewEditorScreen(screen);
        class_310.method_1551().method_1507(editorScreen);
    }

    static void renderEditor(Anchor2PreviewEditorScreen screen, class_332 context, int mouseX, int mouseY, float delta) {
        consumeCleanup();
        // While dragging, the rect follows the mouse but the config is written only on release.
        Rect r = drag != Drag.NONE
                ? dragRect(screen, mouseX, mouseY)
                : panelRect(Anchor2ConfigManager.getPreview(), screen.field_22789, screen.field_22790);
        drawPanel(context, r, mouseX, mouseY);

        // Yellow outline while dragging, white otherwise; the last fill is the solid resize
        // handle.
        int outline = drag != Drag.NONE ? 0xFFFFFF55 : 0xFFFFFFFF;
        int x2 = r.x() + r.w();
        int y2 = r.y() + r.h();
        context.method_25294(r.x(), r.y(), x2, r.y() + 1, outline);
        context.method_25294(r.x(), y2 - 1, x2, y2, outline);
        context.method_25294(r.x(), r.y(), r.x() + 1, y2, outline);
        context.method_25294(x2 - 1, r.y(), x2, y2, outline);
        context.method_25294(x2 - HANDLE, y2 - HANDLE, x2, y2, outline);
    }

    static void closeEditor(Anchor2PreviewEditorScreen screen) {
        Anchor2ConfigManager.getPreview().anchorPreviewEditMode = false;
        drag = Drag.NONE;
        editorScreen = null;
    }

    static boolean editorMouseClicked(Anchor2PreviewEditorScreen screen, double x, double y, int button) {
        // Only the left button starts a drag; other buttons go on to the screen.
        if (button != 0) return false;
        Rect r = panelRect(Anchor2ConfigManager.getPreview(), screen.field_22789, screen.field_22790);
        // The handle lies inside the rect, so it is tested first; otherwise a click on it would
        // start a move.
        Rect handle = new Rect(r.x() + r.w() - HANDLE, r.y() + r.h() - HANDLE, HANDLE, HANDLE);
        if (handle.contains(x, y)) {
            drag = Drag.RESIZE;
        } else if (r.contains(x, y)) {
            drag = Drag.MOVE;
        } else {
            return false;
        }
        dragStartX = x;
        dragStartY = y;
        // The start rect is the clamped one, so a drag never starts from a stored value outside
        // the area.
        dragStartRect = r;
        return true;
    }

    static boolean editorMouseReleased(Anchor2PreviewEditorScreen screen, double x, double y, int button) {
        // Any release ends the drag, so it can never stay stuck.
        if (drag == Drag.NONE) return false;
        // Computed before drag is cleared, since dragRect reads the drag kind.
        Rect r = dragRect(screen, x, y);
        drag = Drag.NONE;
        writeRect(Anchor2ConfigManager.getPreview(), r, screen.field_22789, screen.field_22790);
        return true;
    }

    /**
     * Rect of a drag in progress with the mouse at (mx, my), kept inside the preview area.
     */
    private static Rect dragRect(class_437 screen, double mx, double my) {
        Rect a = area(screen.field_22789, screen.field_22790);
        Rect s = dragStartRect;
        int dx = (int) Math.round(mx - dragStartX);
        int dy = (int) Math.round(my - dragStartY);
        if (drag == Drag.RESIZE) {
            // The upper bound keeps the right edge inside the area. Panel at x 584, area 488 to
            // 848: the width tops out at 264.
            int w = clamp(s.w() + dx, minSide(a.w()), a.x() + a.w() - s.x());
            int h = clamp(s.h() + dy, minSide(a.h()), a.y() + a.h() - s.y());
            return new Rect(s.x(), s.y(), w, h);
        }
        // The upper bound keeps the whole panel inside; a panel wider than the area stays at the
        // area's left edge.
        int x = clamp(s.x() + dx, a.x(), a.x() + a.w() - s.w());
        int y = clamp(s.y() + dy, a.y(), a.y() + a.h() - s.h());
        return new Rect(x, y, s.w(), s.h());
    }

    /**
     * The area the panel lives in: the right part of the screen beside the option list. On an
     * 854 x 480 screen it is (488, 36)-(848, 406), where the default fractions give exactly the
     * default pixel rect (584, 73, 250, 322). Too small a screen uses the whole screen.
     */
    private static Rect area(int sw, int sh) {
        int left = sw * 4 / 7;
        int right = sw - 6;
        int top = 36;
        int bottom = sh - 74;
        // The whole-screen fallback is at least 1 x 1, so writeRect never divides by a zero width
        // or height.
        if (right - left < MIN_SIZE || bottom - top < MIN_SIZE) return new Rect(0, 0, Math.max(sw, 1), Math.max(sh, 1));
        return new Rect(left, top, right - left, bottom - top);
    }

    /**
     * Panel rect for a screen size. A fraction that is set (>= 0) wins over its pixel field:
     * sizes are fractions of the area's size, positions fractions of the room left beside the
     * panel (0 = left/top edge, 1 = right/bottom edge). The result always fits the area.
     */
    private static Rect panelRect(Anchor2Config c, int sw, int sh) {
        Rect a = area(sw, sh);
        // Width fraction 0.5 of a 360 px area gives 180 px; a negative fraction falls back to the
        // pixel field.
        int w = c.anchorPreviewWRel >= 0 ? Math.round(c.anchorPreviewWRel * a.w()) : c.anchorPreviewW;
        int h = c.anchorPreviewHRel >= 0 ? Math.round(c.anchorPreviewHRel * a.h()) : c.anchorPreviewH;
        // minSide keeps the minimum no larger than the area, so a tiny area still fits the panel.
        w = clamp(w, minSide(a.w()), a.w());
        h = clamp(h, minSide(a.h()), a.h());
        // Fraction 0.5 with a 360 px area and a 250 px panel places the panel at a.x + 55, centred
        // in the free room.
        int x = c.anchorPreviewXRel >= 0 ? a.x() + Math.round(c.anchorPreviewXRel * (a.w() - w)) : c.anchorPreviewX;
        int y = c.anchorPreviewYRel >= 0 ? a.y() + Math.round(c.anchorPreviewYRel * (a.h() - h)) : c.anchorPreviewY;
        x = clamp(x, a.x(), a.x() + a.w() - w);
        y = clamp(y, a.y(), a.y() + a.h() - h);
        return new Rect(x, y, w, h);
    }

    /**
     * Inverse of panelRect: pixels as they are, fractions so the same rect comes back at this
     * size and scales with other sizes.
     */
    private static void writeRect(Anchor2Config c, Rect r, int sw, int sh) {
        Rect a = area(sw, sh);
        c.anchorPreviewX = r.x();
        c.anchorPreviewY = r.y();
        c.anchorPreviewW = r.w();
        c.anchorPreviewH = r.h();
        // The area is at least 1 px on each side, so these divisions never divide by zero.
        c.anchorPreviewWRel = r.w() / (float) a.w();
        c.anchorPreviewHRel = r.h() / (float) a.h();
        int freeX = a.w() - r.w();
        int freeY = a.h() - r.h();
        // No room left means the only position is the area's edge.
        c.anchorPreviewXRel = freeX > 0 ? (r.x() - a.x()) / (float) freeX : 0f;
        c.anchorPreviewYRel = freeY > 0 ? (r.y() - a.y()) / (float) freeY : 0f;
    }

    private static void drawPanel(class_332 context, Rect r, int mouseX, int mouseY) {
        Anchor2Config c = Anchor2ConfigManager.getPreview();
        int x2 = r.x() + r.w();
        int y2 = r.y() + r.h();

        // Grey at brightness percent, opacity at alpha percent.
        int grey = Math.round(class_3532.method_15340(c.anchorPreviewBgBrightness, 0, 100) * 2.55f);
        int alpha = Math.round(class_3532.method_15340(c.anchorPreviewBgAlpha, 0, 100) * 2.55f);
        // Packed as ARGB: alpha in the top byte, the same grey in red, green and blue.
        context.method_25294(r.x(), r.y(), x2, y2, (alpha << 24) | (grey << 16) | (grey << 8) | grey);

        updateAngles(c, r, mouseX, mouseY);

        class_310 client = class_310.method_1551();
        // Without a client or tick counter the preview draws at partial tick 0.
        float tickDelta = client != null && client.method_61966() != null ? client.method_61966().method_60637(false) : 0f;
        context.addSpecialElement(new RotatingBlockGuiElementRenderState(
                anchorState(c.anchorPreviewCharges),
                pitch,
                yaw,
                c,
                Anchor2RenderHooks.currentTick(),
                tickDelta,
                mouseX,
                mouseY,
                r.x(),
                r.y(),
                x2,
                y2,
                1f,
                null
        ));
    }

    /**
     * Mouse offset from the panel centre, -1..1 per axis, turns the block; smoothing eases the
     * angles toward that target once per frame.
     */
    private static void updateAngles(Anchor2Config c, Rect r, int mouseX, int mouseY) {
        // Mouse at the panel's right edge gives nx = 1 and target yaw 225; anything beyond the
        // panel is clamped to the edge.
        float nx = clampUnit((mouseX - (r.x() + r.w() / 2f)) / (r.w() / 2f));
        float ny = clampUnit((mouseY - (r.y() + r.h() / 2f)) / (r.h() / 2f));
        float targetYaw = BASE_YAW + nx * YAW_RANGE;
        float targetPitch = BASE_PITCH + ny * PITCH_RANGE;

        float smoothing = class_3532.method_15340(c.anchorPreviewSmoothing, 0, 100) / 100f;
        // Smoothing 0 gives follow 1, a snap to the target; 50 gives 0.55; 100 gives MIN_FOLLOW.
        float follow = 1f - smoothing * (1f - MIN_FOLLOW);
        if (!hasAngles) {
            // First frame of a session starts on target.
            follow = 1f;
            hasAngles = true;
        }
        yaw += (targetYaw - yaw) * follow;
        pitch += (targetPitch - pitch) * follow;
    }

    private static class_2680 anchorState(int charges) {
        class_2680 state = class_2246.field_23152.method_9564();
        // A state without the charges property is drawn as it is.
        if (!state.method_28498(class_2741.field_23187)) return state;
        // Charges outside 0..4 are clamped rather than rejected.
        return state.method_11657(class_2741.field_23187, class_3532.method_15340(charges, 0, 4));
    }

    private static float clampUnit(float v) {
        if (Float.isNaN(v)) return 0f;
        // NaN counts as the centre, so the angles never become NaN and stay that way.
        return v < -1f ? -1f : (v > 1f ? 1f : v);
    }

    private static int minSide(int areaSide) {
        // An area narrower than MIN_SIZE uses its own side as the minimum.
        return Math.min(MIN_SIZE, areaSide);
    }

    private static int clamp(int v, int min, int max) {
        // When the range is empty the minimum wins, which pins the panel to the area's top or left
        // edge.
        if (max < min) return min;
        return v < min ? min : (v > max ? max : v);
    }
}
