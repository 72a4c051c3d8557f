// Stand-in for Fabric API's ServerPlayNetworking, older API (not served here): the server's receivers by
// channel id. One JVM holds the server and one local client: a packet sent to the local client's player on the
// server reaches the client's receiver at once.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import host.FabricHost;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static void registerGlobalReceiver(class_2960 id, PlayChannelHandler handler) {
        RECEIVERS.put(id, handler);
    }

    public static Set<class_2960> getGlobalReceivers() {
        return RECEIVERS.keySet();
    }

    public static void send(class_3222 player, class_2960 id, class_2540 buf) {
        if (player == FabricHost.serverPlayer) {
            ClientPlayNetworking.receive(id, buf);
        }
    }

    /** The host's side: a packet from a client's player arrives on the server. */
    public static void receive(class_3222 player, class_2960 id, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(id);
        if (handler != null) {
            handler.receive(FabricHost.server, player, null, buf, null);
        }
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, Object handler, class_2540 buf, Object responseSender);
    }
}
