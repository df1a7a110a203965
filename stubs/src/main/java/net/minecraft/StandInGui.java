// Stand-in for Minecraft's GUI render pass and mouse/key dispatch (GameRenderer / Mouse / Keyboard screen parts): draws the current screen and records it in the frame.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.client.rendering.v1.SpecialGuiElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

public final class StandInGui {
    /** Layer name under which the frame lists the context's fills (4 vertices each). */
    public static final String FILL_LAYER = "gui_fill";

    /** The per-screen Fabric events; replaced on every init of the screen, as Fabric does. */
    public static final class ScreenEventSet {
        public final Event<ScreenEvents.AfterRender> afterRender = EventFactory.createArrayBacked(ScreenEvents.AfterRender.class,
                listeners -> (screen, context, mouseX, mouseY, delta) -> {
                    for (ScreenEvents.AfterRender l : listeners) l.afterRender(screen, context, mouseX, mouseY, delta);
                });
        public final Event<ScreenEvents.Remove> remove = EventFactory.createArrayBacked(ScreenEvents.Remove.class,
                listeners -> screen -> {
                    for (ScreenEvents.Remove l : listeners) l.onRemove(screen);
                });
    }

    private record RendererContext(class_4597.class_4598 vertexConsumers, class_310 client)
            implements SpecialGuiElementRegistry.Context {
    }

    /** What the GUI pass keeps for one client: its vertex consumers and one renderer per element class. */
    private static final class State {
        final class_310 client;
        final class_4597.class_4598 consumers = new class_4597.class_4598();
        final Map<Class<?>, class_11239<?>> renderers = new LinkedHashMap<>();
        int factoriesUsed;

        State(class_310 client) {
            this.client = client;
        }
    }

    private static final Map<class_437, ScreenEventSet> SCREEN_EVENTS = new WeakHashMap<>();
    private static State state;

    private StandInGui() {
    }

    public static synchronized ScreenEventSet screenEvents(class_437 screen) {
        return SCREEN_EVENTS.computeIfAbsent(screen, s -> new ScreenEventSet());
    }

    /** Called at the start of every screen init: listeners of the previous init are dropped. */
    public static synchronized void resetScreenEvents(class_437 screen) {
        SCREEN_EVENTS.put(screen, new ScreenEventSet());
    }

    /** Called by class_310.method_1507 before the screen is replaced. */
    public static void onScreenLeft(class_437 old) {
        if (old != null) ScreenEvents.remove(old).invoker().onRemove(old);
    }

    /**
     * Draws the current screen: its render, then the after-render event, then every special element
     * submitted to the context through the renderer registered for its class. Always records
     * frame.screen (screen class null when no screen is open) with the FPS limiter's frame cap.
     */
    public static void render(class_310 client, StandInFrame frame, int mouseX, int mouseY, float delta) {
        State gui = state(client);
        gui.consumers.clear();
        class_332 context = new class_332(client, gui.consumers);
        class_437 screen = client.field_1755;
        List<String> elements = new ArrayList<>();
        if (screen != null) {
            screen.method_25394(context, mouseX, mouseY, delta);
            ScreenEvents.afterRender(screen).invoker().afterRender(screen, context, mouseX, mouseY, delta);
            for (class_11256 element : context.specialElements) {
                String name = renderSpecial(gui, element);
                if (name != null) elements.add(name);
            }
        }

        Map<String, List<StandInFrame.Vertex>> drawn = new LinkedHashMap<>();
        if (!context.fills.isEmpty()) {
            List<StandInFrame.Vertex> fill = new ArrayList<>();
            for (class_332.Fill f : context.fills) {
                fill.add(new StandInFrame.Vertex(f.x1(), f.y1(), 0, f.argb(), 0, 0));
                fill.add(new StandInFrame.Vertex(f.x1(), f.y2(), 0, f.argb(), 0, 1));
                fill.add(new StandInFrame.Vertex(f.x2(), f.y2(), 0, f.argb(), 1, 1));
                fill.add(new StandInFrame.Vertex(f.x2(), f.y1(), 0, f.argb(), 1, 0));
            }
            drawn.put(FILL_LAYER, fill);
        }
        // The consumers live as long as the client and are cleared at the start of each frame.
        gui.consumers.drawn().forEach((layer, vertices) -> {
            if (!vertices.isEmpty()) drawn.put(layer, List.copyOf(vertices));
        });

        int frameCap = client.inactivityFpsLimiter.method_61937();
        frame.screen = new StandInFrame.Screen(screen == null ? null : screen.getClass().getName(), elements, drawn, frameCap);
    }

    /** Left-button-style click at GUI pixel (x, y) on the current screen; true when the screen took it. */
    public static boolean click(class_310 client, double x, double y, int button) {
        client.mouseX = x;
        client.mouseY = y;
        class_437 screen = client.field_1755;
        // The double-click flag is always false, so double clicks are never reported, unlike
        // Minecraft's mouse handler.
        return screen != null && screen.method_25402(new class_11909(x, y, button), false);
    }

    public static boolean release(class_310 client, double x, double y, int button) {
        client.mouseX = x;
        client.mouseY = y;
        class_437 screen = client.field_1755;
        return screen != null && screen.method_25406(new class_11909(x, y, button));
    }

    public static boolean key(class_310 client, int code) {
        class_437 screen = client.field_1755;
        return screen != null && screen.method_25404(new class_11908(code));
    }

    private static synchronized State state(class_310 client) {
        if (state == null || state.client != client) state = new State(client);
        List<SpecialGuiElementRegistry.Factory> factories = SpecialGuiElementRegistry.factories();
        for (; state.factoriesUsed < factories.size(); state.factoriesUsed++) {
            class_11239<?> renderer = factories.get(state.factoriesUsed)
                    .createSpecialRenderer(new RendererContext(state.consumers, client));
            state.renderers.put(renderer.method_70903(), renderer);
        }
        return state;
    }

    /** Renders one element with a matrix stack mapping its rectangle (centre origin, y up, scale pixels per unit); returns the renderer name. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String renderSpecial(State gui, class_11256 element) {
        if (element.comp_4274() == null) return null;
        class_11239 renderer = gui.renderers.get(element.getClass());
        if (renderer == null) {
            for (class_11239<?> r : gui.renderers.values()) {
                if (r.method_70903().isInstance(element)) renderer = r;
            }
        }
        if (renderer == null) return null;
        class_4587 matrices = new class_4587();
        float s = element.comp_4133();
        matrices.method_46416((element.comp_4122() + element.comp_4124()) / 2f, (element.comp_4123() + element.comp_4125()) / 2f, 0f);
        matrices.method_22905(s, -s, s);
        // Draws straight into the shared consumers, unlike Minecraft, which renders each element
        // to an off-screen texture and then draws that texture on the GUI.
        renderer.method_70905(element, matrices);
        return renderer.method_70906();
    }
}
