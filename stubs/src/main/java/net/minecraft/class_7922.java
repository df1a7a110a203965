// Stand-in for Minecraft's class_7922 (DefaultedRegistry): ids to values, unknown ids give the default entry.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_7922<T> {
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_7922(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    /** Host side: adds an entry (what Registry.register does for the game's bootstrap). */
    public <V extends T> V register(class_2960 id, V value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registry id " + id);
        ids.put(value, id);
        return value;
    }

    /** containsId */
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    /** get: the entry for the id, or the default entry when absent. */
    public T method_63535(class_2960 id) {
        T value = id == null ? null : byId.get(id);
        return value != null ? value : byId.get(defaultId);
    }

    /** getIds */
    public Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    /** getId: the id of an entry, or the default id for values not registered. */
    public class_2960 method_10221(T value) {
        return ids.getOrDefault(value, defaultId);
    }
}
