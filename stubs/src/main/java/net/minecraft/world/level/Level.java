// Stand-in for Minecraft's Level (not served here): the players in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class Level {
    private final List<Player> players = new ArrayList<>();

    public List<Player> players() {
        return players;
    }

    public Player getPlayerByUUID(UUID id) {
        for (Player player : players) {
            if (player.getUUID().equals(id)) {
                return player;
            }
        }
        return null;
    }
}
