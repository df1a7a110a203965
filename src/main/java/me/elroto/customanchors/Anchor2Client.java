/*
 * Client entry point that loads the config, installs the render hooks and registers the client
 * commands. It also gives the command handlers a way to react to saved settings. onConfigSaved
 * queues a task that passes a box of blocks around the camera to method_18146 on field_1769.
 */
package me.elroto.customanchors;

import me.elroto.customanchors.command.Anchor2Commands;
import me.elroto.customanchors.config.Anchor2ConfigManager;
import me.elroto.customanchors.render.Anchor2RenderHooks;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2338;
import net.minecraft.class_310;

public final class Anchor2Client implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        Anchor2ConfigManager.load();
        Anchor2RenderHooks.init();
        ClientCommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess) -> Anchor2Commands.register(dispatcher)
        );
    }

    /**
     * Both Anchor2Commands handlers call this right after Anchor2ConfigManager.save().
     */
    public static void onConfigSaved() {
        rebuildNearby();
    }

    private static void rebuildNearby() {
        class_310 client = class_310.method_1551();
        if (client == null) return;
        // The work is queued through client.execute. field_1687 and field_1769 are checked when
        // the task runs, not when it is queued, and if either is null nothing is rebuilt.
        client.execute(() -> {
            if (client.field_1687 == null || client.field_1769 == null) return;
            // The centre is the position from method_1560. When method_1560 returns null,
            // class_2338.field_10980 is used instead.
            class_2338 center = client.method_1560() != null ? client.method_1560().method_24515() : class_2338.field_10980;
            int view = client.field_1690.method_42503().method_41753();
            // The half-width grows with the view setting plus a 32-block margin. For example, view
            // 10 gives r = 10 * 16 + 32 = 192, so X and Z each span center ± 192.
            int r = view * 16 + 32;
            int minX = center.method_10263() - r;
            int maxX = center.method_10263() + r;
            int minZ = center.method_10260() - r;
            int maxZ = center.method_10260() + r;
            int minY = client.field_1687.method_31607();
            // Y covers the world's full height range. With minY -64 and method_31605 returning
            // 384, maxY = -64 + 384 - 1 = 319.
            int maxY = minY + client.field_1687.method_31605() - 1;
            client.field_1769.method_18146(minX, minY, minZ, maxX, maxY, maxZ);
        });
    }
}
