/*
 * Drives the two command roots through TestGame.run as typed lines and checks each answer, the
 * applied config, the saved JSON and the rebuild requests the client records. setUp resets the
 * game and clears that request list before each test, so the counts start at zero.
 */
package me.elroto.customanchors.command;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Files;
import java.util.List;
import java.util.TreeSet;

import me.elroto.customanchors.TestGame;
import me.elroto.customanchors.config.Anchor2ConfigManager;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The chat commands as the client runs them. */
class CommandsTest {
    private class_310 client;
    /**
     * The client's live list of rebuild requests, each an int[] of six bounds; it is held by
     * reference, so later asserts see new entries.
     */
    private List<int[]> rebuilds;

    @BeforeEach
    void setUp() {
        client = TestGame.reset();
        rebuilds = client.field_1769.rebuildRequests;
        rebuilds.clear();
    }

    private static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(TestGame.configFile())).getAsJsonObject();
    }

    @Test
    void onAndOffToggleSaveRebuildAroundCameraAndAnswer() throws Exception {
        // Moving the camera to (40.5, 70, -20.5) fixes the centre of the expected rebuild box.
        TestGame.run("tp 40.5 70 -20.5");
        assertEquals(List.of("Custom Anchors replacement enabled."), TestGame.run("/customanchors on"));
        assertTrue(Anchor2ConfigManager.get().replacementEnabled);
        assertTrue(saved().get("replacementEnabled").getAsBoolean());
        // The rebuild is queued for the client thread: it runs at the next tick.
        assertTrue(rebuilds.isEmpty());
        TestGame.run("tick");
        // Worked example: if the option value is 12, r is 12 * 16 + 32 = 224, and the box runs
        // from x 40 - 224 = -184 to 264; z is centred on -21 because -20.5 floors to -21.
        int r = client.field_1690.method_42503().method_41753() * 16 + 32;
        int bottom = client.field_1687.method_31607();
        // Top is inclusive, so one is taken off bottom plus the count.
        int top = bottom + client.field_1687.method_31605() - 1;
        assertEquals(1, rebuilds.size());
        assertArrayEquals(new int[]{40 - r, bottom, -21 - r, 40 + r, top, -21 + r}, rebuilds.get(0));

        assertEquals(List.of("Custom Anchors replacement disabled."), TestGame.run("/cusa off"));
        assertFalse(Anchor2ConfigManager.get().replacementEnabled);
        assertFalse(saved().get("replacementEnabled").getAsBoolean());
        // A frame also runs the queued rebuild, not only a tick, so off adds exactly one more
        // request.
        TestGame.frame();
        assertEquals(2, rebuilds.size());
    }

    @Test
    void setStoresNormalisedIdAndRejectsUnknownOrBlankIds() throws Exception {
        Anchor2ConfigManager.get().replacementBlockId = "minecraft:dirt";
        Anchor2ConfigManager.save();
        String before = Files.readString(TestGame.configFile());
        // Both failures must leave the applied id, the file bytes and the rebuild list untouched;
        // the tick gives any queued rebuild a chance to show up.
        assertEquals(List.of("error: Unknown block: nosuchblock"), TestGame.run("/cusa set nosuchblock"));
        assertEquals(List.of("error: Invalid block id."), TestGame.run("/cusa set  "));
        TestGame.run("tick");
        assertEquals("minecraft:dirt", Anchor2ConfigManager.get().replacementBlockId);
        assertEquals(before, Files.readString(TestGame.configFile()));
        assertTrue(rebuilds.isEmpty());

        // "Stone" is lower-cased and given the minecraft namespace before it is stored, answered
        // and saved.
        assertEquals(List.of("Custom Anchors replacement block set to minecraft:stone."), TestGame.run("/cusa set Stone"));
        assertEquals("minecraft:stone", Anchor2ConfigManager.get().replacementBlockId);
        assertEquals("minecraft:stone", saved().get("replacementBlockId").getAsString());
        TestGame.run("tick");
        assertEquals(1, rebuilds.size());

        // A namespaced id, as the suggestions offer it, is taken unquoted.
        assertEquals(List.of("Custom Anchors replacement block set to minecraft:stone_bricks."), TestGame.run("/cusa set minecraft:stone_bricks"));
        assertEquals("minecraft:stone_bricks", Anchor2ConfigManager.get().replacementBlockId);
    }

    @Test
    void setSuggestsBlockIdsOnlyWhileChatIsOpen() {
        // Completions for a bare prefix come back as paths without the namespace. A "minecraft:"
        // prefix yields every id in the registry, compared as sets since order is not checked.
        assertEquals(List.of("stone", "stone_bricks"), TestGame.run("tab /cusa set st"));
        TreeSet<String> all = new TreeSet<>();
        for (class_2960 id : class_7923.field_41175.method_10235()) all.add(id.toString());
        assertEquals(all, new TreeSet<>(TestGame.run("tab /cusa set minecraft:")));

        // Asked by anything but the chat screen, the provider offers nothing.
        CommandDispatcher<FabricClientCommandSource> dispatcher = ClientCommandManager.getActiveDispatcher();
        // The parse uses a null source, and no chat screen is open after reset, so the list must
        // be empty.
        assertTrue(dispatcher.getCompletionSuggestions(dispatcher.parse("cusa set st", null)).join().getList().isEmpty());
    }
}
