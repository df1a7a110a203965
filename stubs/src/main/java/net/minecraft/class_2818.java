// Stand-in for Minecraft's class_2818 (WorldChunk): a 16-wide column of 16^3 sections of block states plus block entities.
package net.minecraft;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2818 implements class_1922 {
    private static final int SECTION_VOLUME = 16 * 16 * 16;

    private final class_638 world;
    private final class_1923 pos;
    /** Per section, the states by index (y, z, x); null while the section was never written. */
    private final class_2680[][] sections;
    private final int[] nonAirCounts;
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

    public class_2818(class_638 world, class_1923 pos) {
        this.world = world;
        this.pos = pos;
        int count = world.method_31605() >> 4;
        this.sections = new class_2680[count][];
        this.nonAirCounts = new int[count];
    }

    /** getPos */
    public class_1923 method_12004() {
        return pos;
    }

    public class_638 getWorld() {
        return world;
    }

    private int sectionIndex(int y) {
        return (y - world.method_31607()) >> 4;
    }

    private static int indexInSection(int x, int y, int z) {
        return (y & 15) << 8 | (z & 15) << 4 | (x & 15);
    }

    /** getBlockState: air outside the world's height or where nothing was placed. */
    @Override
    public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264();
        if (!world.isInHeightLimit(y)) return class_2246.AIR.method_9564();
        class_2680[] section = sections[sectionIndex(y)];
        return section == null ? class_2246.AIR.method_9564() : section[indexInSection(pos.method_10263(), y, pos.method_10260())];
    }

    @Override
    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public Collection<class_2586> getBlockEntities() {
        return Collections.unmodifiableCollection(blockEntities.values());
    }

    /** Whether the section at section coordinate {@code sectionY} (y >> 4) holds only air. */
    public boolean isSectionEmpty(int sectionY) {
        int index = sectionY - (world.method_31607() >> 4);
        return index < 0 || index >= sections.length || nonAirCounts[index] == 0;
    }

    /**
     * Stores a state and returns the one it replaced (null outside the world's height). A change
     * of block drops the old block entity and creates the new block's one, bound to the world.
     */
    public class_2680 setBlockState(class_2338 pos, class_2680 state) {
        int y = pos.method_10264();
        if (!world.isInHeightLimit(y)) return null;
        int index = sectionIndex(y);
        if (sections[index] == null) {
            sections[index] = new class_2680[SECTION_VOLUME];
            Arrays.fill(sections[index], class_2246.AIR.method_9564());
        }
        int i = indexInSection(pos.method_10263(), y, pos.method_10260());
        class_2680 old = sections[index][i];
        // Returns the state itself when unchanged; Minecraft's WorldChunk returns null then.
        if (old == state) return old;
        sections[index][i] = state;
        nonAirCounts[index] += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
        if (old.getBlock() != state.getBlock()) {
            class_2338 key = pos.toImmutable();
            blockEntities.remove(key);
            class_2586 blockEntity = state.getBlock().createBlockEntity(key, state);
            if (blockEntity != null) {
                blockEntity.method_31662(world);
                blockEntities.put(key, blockEntity);
            }
        }
        return old;
    }
}
