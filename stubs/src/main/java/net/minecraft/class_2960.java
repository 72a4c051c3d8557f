// Stand-in for Minecraft's Identifier, intermediary name class_2960 (not served here): a namespaced id.
package net.minecraft;

/**
 * No character check here; the game's Identifier rejects an invalid namespace or path.
 */
public record class_2960(String namespace, String path) {
}
