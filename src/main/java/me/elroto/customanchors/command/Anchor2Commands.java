/*
 * Registers the client command customanchors and its alias cusa, each with on, off and set <block>
 * branches. Each handler changes a field of the shared config from Anchor2ConfigManager.get(),
 * saves it, calls Anchor2Client.onConfigSaved and then reports back to the sender. The set
 * argument is a greedy string. Its suggestions come from the block registry, filtered by a
 * case-insensitive prefix and capped in count.
 */
package me.elroto.customanchors.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import me.elroto.customanchors.Anchor2Client;
import me.elroto.customanchors.config.Anchor2Config;
import me.elroto.customanchors.config.Anchor2ConfigManager;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_7923;

public final class Anchor2Commands {
    private Anchor2Commands() {}
    /**
     * Upper bound on suggestions per request, so typing a single letter never lists the whole
     * registry.
     */
    private static final int MAX_SUGGESTIONS = 200;

    /**
     * Both roots come from the same buildRoot call, so the alias behaves exactly like the full
     * name.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(buildRoot("customanchors"));
        dispatcher.register(buildRoot("cusa"));
    }

    /**
     * greedyString takes the rest of the line, spaces included, as the block id.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> buildRoot(String name) {
        return ClientCommandManager.literal(name)
                .then(ClientCommandManager.literal("on").executes(ctx -> setReplacementEnabled(ctx.getSource(), true)))
                .then(ClientCommandManager.literal("off").executes(ctx -> setReplacementEnabled(ctx.getSource(), false)))
                .then(ClientCommandManager.literal("set")
                        .then(ClientCommandManager.argument("block", StringArgumentType.greedyString())
                                .suggests((ctx, builder) -> suggestBlocks(builder))
                                .executes(ctx -> setReplacementBlock(ctx.getSource(), StringArgumentType.getString(ctx, "block")))));
    }

    /**
     * Returns 1 as the command's success count. The save happens before the rebuild is queued, so
     * the rebuild follows the stored setting.
     */
    private static int setReplacementEnabled(FabricClientCommandSource source, boolean enabled) {
        Anchor2Config config = Anchor2ConfigManager.get();
        config.replacementEnabled = enabled;
        Anchor2ConfigManager.save();
        Anchor2Client.onConfigSaved();
        source.sendFeedback(class_2561.method_43470("Custom Anchors replacement " + (enabled ? "enabled" : "disabled") + "."));
        return 1;
    }

    private static int setReplacementBlock(FabricClientCommandSource source, String raw) {
        class_2960 id;
        // A blank argument returns 0 and leaves the config untouched.
        if (raw == null || raw.isBlank()) {
            source.sendError(class_2561.method_43470("Invalid block id."));
            return 0;
        }
        // The input is trimmed and lowercased, and the minecraft namespace is added when there is
        // no colon. For example, " Stone " becomes minecraft:stone, while Mod:Ore becomes mod:ore.
        if (raw.indexOf(':') < 0) {
            id = class_2960.method_12829("minecraft:" + raw.trim().toLowerCase(Locale.ROOT));
        } else {
            id = class_2960.method_12829(raw.trim().toLowerCase(Locale.ROOT));
        }
        // A null from method_12829 and an id for which method_10250 is false are both reported as
        // unknown. The error quotes the raw input, not the normalized id.
        if (id == null || !class_7923.field_41175.method_10250(id)) {
            source.sendError(class_2561.method_43470("Unknown block: " + raw));
            return 0;
        }
        class_2248 block = class_7923.field_41175.method_63535(id);
        if (block == null) {
            source.sendError(class_2561.method_43470("Unknown block: " + raw));
            return 0;
        }
        Anchor2Config config = Anchor2ConfigManager.get();
        // Stored as the full namespace:path string, whichever form was typed.
        config.replacementBlockId = id.toString();
        Anchor2ConfigManager.save();
        Anchor2Client.onConfigSaved();
        source.sendFeedback(class_2561.method_43470("Custom Anchors replacement block set to " + id + "."));
        return 1;
    }

    /**
     * Offers suggestions only while field_1755 is a class_408. Otherwise, and for empty or
     * whitespace-only input, an empty suggestion set is returned.
     */
    private static CompletableFuture<Suggestions> suggestBlocks(SuggestionsBuilder builder) {
        class_310 client = class_310.method_1551();
        if (client == null || !(client.field_1755 instanceof class_408)) {
            return builder.buildFuture();
        }
        String remainingRaw = builder.getRemaining();
        if (remainingRaw == null) return builder.buildFuture();
        String remaining = remainingRaw.trim();
        if (remaining.isEmpty()) return builder.buildFuture();
        String lower = remaining.toLowerCase(Locale.ROOT);
        int colon = lower.indexOf(':');
        int suggested = 0;
        // With a colon, both sides are prefixes. For example, "mine:st" keeps ids whose namespace
        // starts with mine and whose path starts with st. An empty part after the colon keeps
        // every path in the matching namespaces. Suggestions are always full ids.
        if (colon >= 0) {
            String namespacePrefix = lower.substring(0, colon);
            String pathPrefix = lower.substring(colon + 1);
            for (class_2960 id : class_7923.field_41175.method_10235()) {
                if (!startsWithLowercase(id.method_12836(), namespacePrefix)) continue;
                if (!pathPrefix.isEmpty() && !startsWithLowercase(id.method_12832(), pathPrefix)) continue;
                builder.suggest(id.toString());
                if (++suggested >= MAX_SUGGESTIONS) break;
            }
            return builder.buildFuture();
        }
        // Without a colon, only the path is matched, across every namespace. An id minecraft:stone
        // is offered as stone, and an id from another namespace as namespace:path.
        // setReplacementBlock accepts either form.
        for (class_2960 id : class_7923.field_41175.method_10235()) {
            if (!startsWithLowercase(id.method_12832(), lower)) continue;
            if ("minecraft".equals(id.method_12836())) {
                builder.suggest(id.method_12832());
            } else {
                builder.suggest(id.toString());
            }
            if (++suggested >= MAX_SUGGESTIONS) break;
        }
        return builder.buildFuture();
    }

    /**
     * Lowercases value one character at a time, so lowerPrefix must already be lowercase. For
     * example, value "Stone" matches prefix "st" but fails "ST" at the second character.
     */
    private static boolean startsWithLowercase(String value, String lowerPrefix) {
        int n = lowerPrefix.length();
        if (value.length() < n) return false;
        for (int i = 0; i < n; i++) {
            char vc = value.charAt(i);
            char pc = lowerPrefix.charAt(i);
            if (vc != pc && Character.toLowerCase(vc) != pc) return false;
        }
        return true;
    }
}
