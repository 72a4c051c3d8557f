// Stand-in for Forge's PacketDistributor (not served here): whom a packet goes to. Here one JVM holds the
// server and one local client: SERVER reaches the server, the others reach the local client when its
// player (on the server) is the one named, or for TRACKING_ENTITY_AND_SELF is in that player's level.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(true, (nothing, local) -> true);
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(false, (player, local) -> player == local);
    /**
     * This reaches everyone in the player's level, not only those tracking it as in Forge.
     */
    public static final PacketDistributor<ServerPlayer> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(
            false, (player, local) -> player == local || player.level() == local.level());

    private final boolean toServer;
    private final BiPredicate<T, ServerPlayer> reachesLocalClient;

    private PacketDistributor(boolean toServer, BiPredicate<T, ServerPlayer> reachesLocalClient) {
        this.toServer = toServer;
        this.reachesLocalClient = reachesLocalClient;
    }

    public PacketTarget noArg() {
        return with(null);
    }

    public PacketTarget with(T argument) {
        return new PacketTarget(toServer, local -> reachesLocalClient.test(argument, local));
    }

    /** @param reaches whether the packet reaches the connection whose server-side player is given */
    public record PacketTarget(boolean toServer, Predicate<ServerPlayer> reaches) {}
}
