// Stand-in for Minecraft's Identifier (not served here): a namespaced id.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        // Any namespace and path are accepted here; Minecraft's version throws on characters an id
        // may not hold.
        return new Identifier(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
