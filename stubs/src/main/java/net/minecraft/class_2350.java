// Stand-in for Minecraft's class_2350 (Direction): the six faces with their unit offsets.
package net.minecraft;

public enum class_2350 {
    /** DOWN */
    field_11033("down", 0, -1, 0),
    /** UP */
    field_11036("up", 0, 1, 0),
    /** NORTH */
    field_11043("north", 0, 0, -1),
    /** SOUTH */
    field_11035("south", 0, 0, 1),
    /** WEST */
    field_11039("west", -1, 0, 0),
    /** EAST */
    field_11034("east", 1, 0, 0);

    private final String id;
    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;

    class_2350(String id, int offsetX, int offsetY, int offsetZ) {
        this.id = id;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public String getName() {
        return id;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getOffsetZ() {
        return offsetZ;
    }

    /** The face pointing the other way: constants come in opposite pairs. */
    public class_2350 getOpposite() {
        return values()[ordinal() ^ 1];
    }

    @Override
    public String toString() {
        return id;
    }
}
