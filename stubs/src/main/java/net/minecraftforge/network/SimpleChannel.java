// Stand-in for Forge's SimpleChannel (not served here): registered messages are encoded with their encoder,
// decoded with their decoder and handed to their consumer at once, over the host's one connection.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import host.ForgeHost;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Forge's SimpleChannel serializes messages onto the network and queues consumerMainThread
 * handlers on the main thread. This stub instead ignores each message's id and direction and sends
 * only to the host's one connected player. It encodes, decodes and runs the consumer at once on
 * the calling thread.
 */
public class SimpleChannel extends Channel {
    /** Every channel built, which connecting asks. */
    public static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    SimpleChannel(Identifier name, int version, VersionTest serverAcceptedVersions, VersionTest clientAcceptedVersions) {
        super(name, version, serverAcceptedVersions, clientAcceptedVersions);
        CHANNELS.add(this);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type);
    }

    public <M> void send(M message, PacketDistributor.PacketTarget target) {
        ServerPlayer local = ForgeHost.connectedPlayer();
        if (local == null || !target.reaches().test(local)) {
            return;
        }
        @SuppressWarnings("unchecked")
        MessageBuilder<M> registered = (MessageBuilder<M>) messages.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registered.encoder.accept(message, buf);
        registered.consumer.accept(registered.decoder.apply(buf), new Context(target.toServer() ? local : null));
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Context> consumer;

        private MessageBuilder(Class<M> type) {
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            messages.put(type, this);
        }
    }

    /** Who sent the message: the sending client's player on the server, or null for a message to the client. */
    public static final class Context {
        private final ServerPlayer sender;

        private Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }
    }
}
