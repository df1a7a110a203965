// Stand-in for the game's client main (net.minecraft.client.main.Main): starts the stand-in game with the mod loaded and reads typed player actions.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.StandInModMenu;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.YACLScreen;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.StandInFrame;
import net.minecraft.StandInGui;
import net.minecraft.class_1059;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_7923;

/**
 * Drives a client from typed lines rather than launching the game: main builds a class_310, gives
 * it a new class_638, then passes each stdin line to run. run sends lines starting with a slash to
 * sendCommand and returns the chat lines that came after it; other first words place blocks, add
 * or move players, tick, render a frame or act on an open YACLScreen. describe turns a frame into
 * text lines, with worldBounds and ranges summarising vertex positions, sprites and colours.
 */
public final class Main {
    private Main() {
    }

    /**
     * The args are ignored, unlike the game's own Main, which parses its launch options from them.
     * Input ends at end of stream or on a quit line. A RuntimeException from one action prints as
     * an error line and the loop goes on.
     */
    public static void main(String[] args) throws Exception {
        class_310 client = new class_310();
        client.method_1481(new class_638());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            try {
                for (String out : run(client, line)) System.out.println(out);
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    /** Runs one typed action and returns what it prints. */
    public static List<String> run(class_310 client, String line) {
        List<String> out = new ArrayList<>();
        String[] words = line.split("\\s+");
        if (line.startsWith("/")) {
            int before = client.chat.size();
            client.sendCommand(line);
            out.addAll(client.chat.subList(before, client.chat.size()));
            return out;
        }
        switch (words[0]) {
            case "tab" -> {
                class_437 previous = client.field_1755;
                if (!(previous instanceof class_408)) client.method_1507(new class_408(""));
                out.addAll(client.suggest(line.substring(4)));
                if (!(previous instanceof class_408)) client.method_1507(previous);
            }
            case "place" -> {
                class_2960 id = class_2960.method_12829(words[4]);
                if (id == null || !class_7923.field_41175.method_10250(id)) throw new IllegalArgumentException("unknown block " + words[4]);
                client.field_1687.method_8501(pos(words, 1), class_7923.field_41175.method_63535(id).method_9564());
            }
            case "player" -> {
                class_745 other = new class_745(client.field_1687, "Player" + (client.field_1687.players.size() + 1));
                other.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                client.field_1687.players.add(other);
            }
            case "tp" -> client.field_1724.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "tick" -> {
                int n = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < n; i++) client.method_1574();
            }
            case "frame" -> describe(client, client.method_1523(true), out);
            case "modmenu" -> StandInModMenu.openConfigScreen(client, "anchor2");
            case "option" -> {
                String value = words[words.length - 1];
                Option<?> option = yacl(client).findOption(line.substring(7, line.length() - value.length()).strip());
                if (option == null) throw new IllegalArgumentException("no option " + line.substring(7));
                set(option, value);
            }
            case "button" -> {
                Option<?> option = yacl(client).findOption(line.substring(7).strip());
                if (!(option instanceof ButtonOption button)) throw new IllegalArgumentException("no button " + line.substring(7));
                button.action().accept(yacl(client), button);
            }
            case "save" -> yacl(client).finishOrSave();
            case "close" -> client.field_1755.method_25419();
            case "click" -> StandInGui.click(client, Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            case "release" -> StandInGui.release(client, Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            case "key" -> StandInGui.key(client, Integer.parseInt(words[1]));
            default -> throw new IllegalArgumentException("unknown action " + words[0]);
        }
        return out;
    }

    private static <T> void set(Option<T> option, String text) {
        option.requestSet(option.controller().parse(text));
    }

    private static YACLScreen yacl(class_310 client) {
        if (client.field_1755 instanceof YACLScreen screen) return screen;
        throw new IllegalStateException("no config screen open");
    }

    private static class_2338 pos(String[] words, int from) {
        return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /** One line per thing the frame drew. */
    private static void describe(class_310 client, StandInFrame frame, List<String> out) {
        for (StandInFrame.Mesh mesh : frame.meshes) {
            List<StandInFrame.Vertex> vs = new ArrayList<>();
            mesh.quads().forEach(q -> vs.addAll(q.vertices()));
            out.add("mesh " + xyz(mesh.pos()) + " " + mesh.kind() + " " + mesh.id() + " layer=" + mesh.layer()
                    + " quads=" + mesh.quads().size() + ranges(vs));
        }
        for (StandInFrame.BlockEntity be : frame.blockEntities) {
            out.add("blockentity " + xyz(be.pos()) + " " + be.id() + " layers=" + String.join(",", be.layers())
                    + " beam=" + (be.beam() ? "yes" : "none"));
        }
        for (Map.Entry<String, List<StandInFrame.Vertex>> e : frame.worldDraws.entrySet()) {
            out.add("world layer=" + e.getKey() + " vertices=" + e.getValue().size()
                    + worldBounds(client.field_1769.field_61737.cameraRenderState.pos, e.getValue()) + ranges(e.getValue()));
        }
        for (StandInFrame.Player p : frame.players) {
            out.add("player " + p.name() + " quads kept " + p.quadsKept() + " of " + p.quadsSent());
        }
        StandInFrame.Screen s = frame.screen;
        if (s != null) {
            out.add("screen " + s.screenClass() + " elements=" + s.elements() + " framecap=" + s.frameCap());
            for (Map.Entry<String, List<StandInFrame.Vertex>> e : s.drawn().entrySet()) {
                out.add("  gui layer=" + e.getKey() + " vertices=" + e.getValue().size() + ranges(e.getValue()));
            }
        }
    }

    /** World-space bounds of camera-relative vertices, and the atlas sprites they show. */
    private static String worldBounds(class_243 cam, List<StandInFrame.Vertex> vs) {
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        Set<String> sprites = new TreeSet<>();
        for (int q = 0; q + 3 < vs.size(); q += 4) {
            float u = 0, v = 0;
            for (StandInFrame.Vertex vertex : vs.subList(q, q + 4)) {
                float[] p = {vertex.x(), vertex.y(), vertex.z()};
                for (int i = 0; i < 3; i++) {
                    min[i] = Math.min(min[i], p[i]);
                    max[i] = Math.max(max[i], p[i]);
                }
                u += vertex.u() / 4;
                v += vertex.v() / 4;
            }
            // The quad's uv centre lies inside exactly one sprite.
            class_2960 sprite = class_1059.spriteAt(u, v);
            if (sprite != null) sprites.add(sprite.toString());
        }
        return String.format(" from %.2f %.2f %.2f to %.2f %.2f %.2f", min[0] + cam.field_1352, min[1] + cam.field_1351,
                min[2] + cam.field_1350, max[0] + cam.field_1352, max[1] + cam.field_1351, max[2] + cam.field_1350)
                + (sprites.isEmpty() ? "" : " sprites=" + String.join(",", sprites));
    }

    private static String xyz(class_2338 pos) {
        return pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
    }

    private static String ranges(List<StandInFrame.Vertex> vs) {
        if (vs.isEmpty()) return "";
        int aMin = 255, aMax = 0;
        int rgbMin = 0xFFFFFF, rgbMax = 0;
        for (StandInFrame.Vertex v : vs) {
            int alpha = v.argb() >>> 24;
            int rgb = v.argb() & 0xFFFFFF;
            aMin = Math.min(aMin, alpha);
            aMax = Math.max(aMax, alpha);
            rgbMin = Math.min(rgbMin, rgb);
            rgbMax = Math.max(rgbMax, rgb);
        }
        return String.format(" alpha=%d..%d rgb=%06x..%06x", aMin, aMax, rgbMin, rgbMax);
    }
}
