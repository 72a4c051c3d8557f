// Stand-in for Fabric API's ClientTickEvents (not served here): END_CLIENT_TICK's listeners run at the end of
// each client tick, which the host invokes.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_310;

public final class ClientTickEvents {
    public static final EndTickEvent END_CLIENT_TICK = new EndTickEvent();

    private ClientTickEvents() {}

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(class_310 client);
    }

    public static final class EndTickEvent {
        private final List<EndTick> listeners = new CopyOnWriteArrayList<>();

        public void register(EndTick listener) {
            listeners.add(listener);
        }

        public void invoke(class_310 client) {
            listeners.forEach(listener -> listener.onEndTick(client));
        }
    }
}
