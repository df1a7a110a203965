// Stand-in for Fabric API's ScreenEvents (screen events): after init (global), and after render / remove (per screen, reset on each init).
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.StandInGui;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class,
            listeners -> (client, screen, scaledWidth, scaledHeight) -> {
                for (AfterInit l : listeners) l.afterInit(client, screen, scaledWidth, scaledHeight);
            });

    private ScreenEvents() {
    }

    /** Fired after the screen (and its children) drew, each frame. */
    public static Event<AfterRender> afterRender(class_437 screen) {
        return StandInGui.screenEvents(screen).afterRender;
    }

    /** Fired when the client leaves the screen. */
    public static Event<Remove> remove(class_437 screen) {
        return StandInGui.screenEvents(screen).remove;
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterRender {
        void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }

    @FunctionalInterface
    public interface Remove {
        void onRemove(class_437 screen);
    }
}
