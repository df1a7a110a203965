// Stand-in for Minecraft's class_2960 (Identifier): a validated namespace:path pair, namespace minecraft by default.
package net.minecraft;

public final class class_2960 {
    public static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** of: both parts must be valid, or an IllegalArgumentException is thrown. */
    public static class_2960 method_60655(String namespace, String path) {
        class_2960 id = ofValid(namespace, path);
        // Minecraft throws InvalidIdentifierException here, a RuntimeException, not
        // IllegalArgumentException.
        if (id == null) throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        return id;
    }

    /** tryParse: "path" or "namespace:path" (an empty namespace means minecraft); null when not valid. */
    public static class_2960 method_12829(String id) {
        if (id == null) return null;
        int colon = id.indexOf(':');
        if (colon < 0) return ofValid(DEFAULT_NAMESPACE, id);
        String namespace = colon == 0 ? DEFAULT_NAMESPACE : id.substring(0, colon);
        return ofValid(namespace, id.substring(colon + 1));
    }

    private static class_2960 ofValid(String namespace, String path) {
        if (!isValid(namespace, false) || !isValid(path, true)) return null;
        return new class_2960(namespace, path);
    }

    /** Namespaces allow a-z 0-9 _ - . ; paths also allow /. */
    private static boolean isValid(String part, boolean slashAllowed) {
        for (int i = 0; i < part.length(); i++) {
            char c = part.charAt(i);
            boolean ok = c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || slashAllowed && c == '/';
            if (!ok) return false;
        }
        return true;
    }

    /** getNamespace */
    public String method_12836() {
        return namespace;
    }

    /** getPath */
    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
