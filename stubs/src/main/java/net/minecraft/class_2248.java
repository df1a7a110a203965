// Stand-in for Minecraft's class_2248 (Block): a block kind with its properties and every state, built once.
package net.minecraft;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2248 extends class_4970 {
    private final List<class_2769<?>> properties;
    private final Map<Map<class_2769<?>, Comparable<?>>, class_2680> states = new HashMap<>();
    private final class_2680 defaultState;

    public class_2248(Kind kind, class_2769<?>... properties) {
        super(kind);
        this.properties = List.of(properties);
        buildStates(0, new LinkedHashMap<>());
        Map<class_2769<?>, Comparable<?>> defaults = new LinkedHashMap<>();
        for (class_2769<?> property : this.properties) defaults.put(property, property.getValues().get(0));
        this.defaultState = states.get(defaults);
    }

    /** One state for every combination of property values. */
    private void buildStates(int index, Map<class_2769<?>, Comparable<?>> values) {
        if (index == properties.size()) {
            Map<class_2769<?>, Comparable<?>> copy = Collections.unmodifiableMap(new LinkedHashMap<>(values));
            states.put(copy, new class_2680(this, copy));
            return;
        }
        class_2769<?> property = properties.get(index);
        for (Comparable<?> value : property.getValues()) {
            values.put(property, value);
            buildStates(index + 1, values);
        }
    }

    class_2680 stateWith(Map<class_2769<?>, Comparable<?>> values, class_2769<?> property, Comparable<?> value) {
        Map<class_2769<?>, Comparable<?>> wanted = new LinkedHashMap<>(values);
        wanted.put(property, value);
        return states.get(wanted);
    }

    public List<class_2769<?>> getProperties() {
        return properties;
    }

    /** getDefaultState: every property at its first value. */
    public class_2680 method_9564() {
        return defaultState;
    }

    /** The block entity a newly placed state of this block gets; none by default. */
    public class_2586 createBlockEntity(class_2338 pos, class_2680 state) {
        return null;
    }

    /** shouldDrawSide: a face is drawn unless the neighbour in that direction is an opaque full cube. */
    public static boolean method_9607(class_2680 state, class_2680 neighbor, class_2350 side) {
        // Ignores state and side, unlike Minecraft, which also hides a face its own state marks
        // invisible against the neighbour.
        return !neighbor.method_26216();
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
