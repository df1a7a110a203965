// Stand-in host record (no Minecraft counterpart): what one frame of the stand-in renderer drew, kept for printing and tests.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInFrame {
    /** One vertex as the recording consumers and emitters saw it; colour is ARGB. */
    public record Vertex(float x, float y, float z, int argb, float u, float v) {
    }

    /** A quad of four vertices with its face (null for unculled quads). */
    public record Quad(class_2350 face, List<Vertex> vertices) {
    }

    /** One block (or fluid, with kind "fluid") meshed into a chunk section. */
    public record Mesh(class_2338 pos, String kind, String id, String layer, List<Quad> quads) {
    }

    /** One block entity drawn by its renderer: the layers it submitted and whether it submitted a beam. */
    public record BlockEntity(class_2338 pos, String id, List<String> layers, boolean beam) {
    }

    /** One other player: quads the model sent, and quads that reached the buffer. */
    public record Player(String name, int quadsSent, int quadsKept) {
    }

    /** The screen pass: screen class, special GUI elements (renderer name -> vertices by layer), frame cap. */
    public record Screen(String screenClass, List<String> elements, Map<String, List<Vertex>> drawn, int frameCap) {
    }

    public final List<Mesh> meshes = new ArrayList<>();
    public final List<BlockEntity> blockEntities = new ArrayList<>();
    /** What the world render event listeners drew: layer name -> vertices. */
    public final Map<String, List<Vertex>> worldDraws = new LinkedHashMap<>();
    public final List<Player> players = new ArrayList<>();
    public Screen screen;
}
