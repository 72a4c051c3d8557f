// Stand-in for the Forge game host (not served here): starts a mod the way Forge does, and plays the game
// around it in one JVM: an integrated server with one level, and one local client connected to it.
package host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.SimpleChannel;

public final class ForgeHost {
    public static MinecraftServer server;
    public static ServerLevel serverLevel;
    /** The local client's player, on the server. */
    public static ServerPlayer serverPlayer;
    public static Minecraft client;
    private static boolean connected;

    private ForgeHost() {}

    /**
     * Starts a mod as Forge does: constructs the @Mod class, registers its @Mod.EventBusSubscriber classes,
     * then, on the client, posts RegisterKeyMappingsEvent.
     */
    public static Object startMod(Class<?> modClass, Class<?>... subscribers) throws ReflectiveOperationException {
        if (!modClass.isAnnotationPresent(Mod.class)) {
            throw new IllegalArgumentException(modClass + " is not a @Mod class");
        }
        Object mod = modClass.getConstructor().newInstance();
        for (Class<?> subscriber : subscribers) {
            register(subscriber);
        }
        RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent());
        return mod;
    }

    /** What FML does for an @Mod.EventBusSubscriber class: each static @SubscribeEvent method listens on its event's BUS. */
    @SuppressWarnings("unchecked")
    public static void register(Class<?> subscriber) throws ReflectiveOperationException {
        for (Method method : subscriber.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                EventBus<Object> bus = (EventBus<Object>) method.getParameterTypes()[0].getField("BUS").get(null);
                bus.addListener(event -> invoke(method, event));
            }
        }
    }

    private static void invoke(Method method, Object event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new world: the server and its level, the local player on both sides with one UUID, and the connection. */
    public static void newWorld() {
        server = new MinecraftServer();
        serverLevel = new ServerLevel(server);
        serverPlayer = joinServer(UUID.randomUUID(), "Player");
        client = new Minecraft();
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level, serverPlayer.getUUID(), serverPlayer.getScoreboardName());
        client.level.players().add(client.player);
        connect(Channel.VersionTest.Status.PRESENT, null);
    }

    /**
     * Connects the local client, asking each channel's version tests as Forge's handshake does.
     *
     * @param peerVersion the version the peer announces for every channel, or null for each channel's own
     * @return whether the connection was accepted; a refused one carries no packets
     */
    public static boolean connect(Channel.VersionTest.Status status, Integer peerVersion) {
        boolean accepted = true;
        for (SimpleChannel channel : SimpleChannel.CHANNELS) {
            accepted &= channel.acceptsPeer(status, peerVersion == null ? channel.getProtocolVersion() : peerVersion);
        }
        connected = accepted;
        return accepted;
    }

    /** The local client's player on the server, or null while the client is not connected. */
    public static ServerPlayer connectedPlayer() {
        return connected ? serverPlayer : null;
    }

    /** A player joins the server; this client does not see it yet. */
    public static ServerPlayer joinServer(UUID id, String name) {
        ServerPlayer player = new ServerPlayer(serverLevel, id, name);
        serverLevel.players().add(player);
        return player;
    }

    /** This client starts tracking a player of the server: it appears in the client's level. */
    public static Player track(ServerPlayer player) {
        Player seen = new Player(client.level, player.getUUID(), player.getScoreboardName());
        client.level.players().add(seen);
        PlayerEvent.StartTracking.BUS.post(new PlayerEvent.StartTracking(serverPlayer, player));
        return seen;
    }

    /** A player logs out: it leaves the server and this client's level. */
    public static void logOut(ServerPlayer player) {
        // The player leaves the level before PlayerLoggedOutEvent is posted here, so listeners no
        // longer find it there; Forge posts that event before removing the player.
        serverLevel.players().remove(player);
        PlayerEvent.PlayerLoggedOutEvent.BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        client.level.players().remove(client.level.getPlayerByUUID(player.getUUID()));
    }

    /** One game tick: the client's input at the end of its tick, then the server's and the client's players. */
    public static void tick() {
        // Here all of this runs on one thread in this fixed order; in the game the integrated
        // server ticks on a thread of its own.
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
        server.tickServer();
        serverLevel.players().forEach(Player::tick);
        client.level.players().forEach(Player::tick);
    }
}
