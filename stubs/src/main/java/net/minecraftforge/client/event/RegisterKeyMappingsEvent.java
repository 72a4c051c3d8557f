// Stand-in for Forge's RegisterKeyMappingsEvent (not served here): registers key mappings with the game.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class RegisterKeyMappingsEvent {
    public static final EventBus<RegisterKeyMappingsEvent> BUS = new EventBus<>();

    public void register(KeyMapping mapping) {
        KeyMapping.ALL.put(mapping.getName(), mapping);
    }
}
