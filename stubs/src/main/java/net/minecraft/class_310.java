// Stand-in for Minecraft's class_310 (MinecraftClient): the game client; loads the mods, joins a world, ticks, renders, runs chat commands.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 implements Executor {
    /** Chunks loaded around the player on joining a world. */
    public static final int STAND_IN_CHUNK_RADIUS = 2;

    private static class_310 instance;

    /** options */
    public class_315 field_1690;
    /** worldRenderer */
    public class_761 field_1769;
    /** world */
    public class_638 field_1687;
    /** player */
    public class_746 field_1724;
    /** currentScreen */
    public class_437 field_1755;
    /** crosshairTarget */
    public class_239 field_1765;
    public final class_1041 window;
    public final class_1060 textureManager;
    public final class_1144 soundManager;
    public final class_776 blockRenderManager;
    public final class_9919 inactivityFpsLimiter;
    /** Every chat line: command feedback, and errors as "error: " + text. */
    public final List<String> chat = new ArrayList<>();
    /** The entrypoint instances run by the constructor, in order. */
    public final List<Object> entrypointsRun = new ArrayList<>();
    public double mouseX;
    public double mouseY;
    /** Client ticks run so far. */
    public long tickCount;
    /** What the last call to method_1523 drew. */
    public StandInFrame lastFrame;

    private final class_9779 renderTickCounter = new class_9779();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final FabricClientCommandSource commandSource = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(class_2561 message) {
            chat.add(message.getString());
        }

        @Override
        public void sendError(class_2561 message) {
            chat.add("error: " + message.getString());
        }

        @Override
        public class_310 getClient() {
            return class_310.this;
        }
    };

    /** Builds the client's parts, then runs the mods' main and client entrypoints, as Fabric does here. */
    public class_310() {
        instance = this;
        field_1690 = new class_315();
        window = new class_1041();
        textureManager = new class_1060();
        soundManager = new class_1144();
        blockRenderManager = new class_776();
        field_1769 = new class_761();
        inactivityFpsLimiter = new class_9919(field_1690, this);
        FabricLoader loader = FabricLoader.getInstance();
        for (ModInitializer initializer : loader.getEntrypoints("main", ModInitializer.class)) {
            initializer.onInitialize();
            entrypointsRun.add(initializer);
        }
        for (ClientModInitializer initializer : loader.getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
            entrypointsRun.add(initializer);
        }
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** Queues a task for the client thread; it runs at the next tick or frame. */
    @Override
    public void execute(Runnable task) {
        // Always queued, even on the client thread, where the game's executor runs the task at
        // once instead.
        tasks.add(task);
    }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /**
     * joinWorld: sets the world, places the player at (0.5, 65, 0.5), builds the client command
     * dispatcher (firing ClientCommandRegistrationCallback) and loads the chunks around the player.
     */
    public void method_1481(class_638 world) {
        field_1687 = world;
        // In the game the player, its position, the command dispatcher and the chunks come from
        // server packets; this stub builds them all here on join.
        field_1724 = new class_746(world);
        field_1724.setPos(0.5, 65, 0.5);
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {
        });
        ClientCommandManager.setActiveDispatcher(dispatcher);
        world.loadStandInChunks(field_1724.method_31477() >> 4, field_1724.method_31479() >> 4, STAND_IN_CHUNK_RADIUS);
    }

    /** tick: runs queued tasks, counts the tick, then fires END_CLIENT_TICK. */
    public void method_1574() {
        runTasks();
        tickCount++;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** getRenderTickCounter */
    public class_9779 method_61966() {
        return renderTickCounter;
    }

    /**
     * render: runs one client tick first when {@code tick} is set (as the game does when a tick is
     * due), then queued tasks, then draws the world (when there is one) and the GUI into a new frame.
     */
    public StandInFrame method_1523(boolean tick) {
        if (tick) method_1574();
        runTasks();
        float tickProgress = renderTickCounter.method_60637(false);
        StandInFrame frame = new StandInFrame();
        if (field_1687 != null) field_1769.renderStandIn(frame, tickProgress);
        StandInGui.render(this, frame, (int) mouseX, (int) mouseY, tickProgress);
        lastFrame = frame;
        return frame;
    }

    /** setScreen: the old screen is told it is left, then the new one is initialised at the window size. */
    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        if (old != null) StandInGui.onScreenLeft(old);
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.width, window.height);
    }

    /** getCameraEntity: the player. */
    public class_1297 method_1560() {
        // Always the player; the game returns its camera entity, which can be another entity while
        // spectating.
        return field_1724;
    }

    /** getTextureManager */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** getBlockRenderManager */
    public class_776 method_1541() {
        return blockRenderManager;
    }

    /** getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /**
     * Runs a chat command line (a leading '/' is dropped) through the active client dispatcher and
     * returns its result; a syntax error goes to chat as "error: " + message and gives 0.
     */
    public int sendCommand(String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        CommandDispatcher<FabricClientCommandSource> dispatcher = ClientCommandManager.getActiveDispatcher();
        if (dispatcher == null) {
            chat.add("error: not in a world");
            return 0;
        }
        try {
            return dispatcher.execute(command, commandSource);
        } catch (CommandSyntaxException e) {
            chat.add("error: " + e.getMessage());
            return 0;
        }
    }

    /**
     * What the chat screen would suggest for {@code text} typed with its leading '/': the texts of
     * the dispatcher's completions at the end of the text. Empty unless the chat screen is open.
     */
    public List<String> suggest(String text) {
        CommandDispatcher<FabricClientCommandSource> dispatcher = ClientCommandManager.getActiveDispatcher();
        List<String> texts = new ArrayList<>();
        if (!(field_1755 instanceof class_408) || dispatcher == null || !text.startsWith("/")) return texts;
        String command = text.substring(1);
        for (Suggestion suggestion : dispatcher.getCompletionSuggestions(dispatcher.parse(command, commandSource)).join().getList()) {
            texts.add(suggestion.getText());
        }
        return texts;
    }
}
