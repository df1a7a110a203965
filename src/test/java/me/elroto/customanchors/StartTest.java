/*
 * Boots the shared test client and checks the mod's startup effects. It confirms that both
 * entrypoints ran with the main one first, and that the client entrypoint wrote a config file
 * matching a fresh Anchor2Config. It then checks that both command roots sit on the active client
 * dispatcher, and that a mixin changes what the anchor's model lookup returns once the anchor is
 * see-through.
 */
package me.elroto.customanchors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.elroto.customanchors.config.Anchor2Config;
import me.elroto.customanchors.config.Anchor2ConfigManager;
import me.elroto.customanchors.render.Anchor2AlphaBakedModel;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.minecraft.class_2246;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** The mod loads as Fabric loads it. */
class StartTest {
    @Test
    void clientLoadsModWritesDefaultConfigRegistersCommandsAndAppliesMixins() throws Exception {
        // TestGame.client() creates the client only on its first call, after wiping the config
        // folder, so the file checked below comes from a fresh start rather than a leftover file.
        class_310 client = TestGame.client();

        // Both entrypoints ran, main before client.
        assertEquals(2, client.entrypointsRun.size());
        // Index 0 must be the main entrypoint, so this fails if the client entrypoint ran first.
        assertInstanceOf(Anchor2.class, client.entrypointsRun.get(0));
        assertInstanceOf(Anchor2Client.class, client.entrypointsRun.get(1));

        // The client entrypoint ran: the config file exists and holds the defaults.
        assertTrue(Files.exists(TestGame.configFile()));
        JsonObject json = JsonParser.parseString(Files.readString(TestGame.configFile())).getAsJsonObject();
        Anchor2Config defaults = new Anchor2Config();
        assertEquals(defaults.replacementBlockId, json.get("replacementBlockId").getAsString());
        assertEquals(defaults.anchorTransparencySlider, json.get("anchorTransparencySlider").getAsInt());

        // Its command registration ran when the world was joined.
        List<String> roots = new ArrayList<>();
        // Collects the names of the root's direct children; the list doubles as the failure
        // message, so a missing alias shows what was registered instead.
        ClientCommandManager.getActiveDispatcher().getRoot().getChildren().forEach(node -> roots.add(node.getName()));
        assertTrue(roots.containsAll(List.of("cusa", "customanchors")), roots.toString());

        // A mixin took effect: a see-through anchor's model is wrapped.
        Anchor2ConfigManager.get().anchorTransparencySlider = 40;
        // The config object is shared by every test in the JVM, so the slider is put back in
        // finally, even when the assertion fails.
        try {
            assertInstanceOf(Anchor2AlphaBakedModel.class, client.method_1541().method_3349(class_2246.field_23152.method_9564()));
        } finally {
            Anchor2ConfigManager.get().anchorTransparencySlider = defaults.anchorTransparencySlider;
        }
    }
}
