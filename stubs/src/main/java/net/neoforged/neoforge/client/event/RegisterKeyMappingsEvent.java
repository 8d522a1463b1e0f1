// Stand-in for NeoForge's RegisterKeyMappingsEvent: collects the registered key mappings.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final Options options;
    private final List<KeyMapping> keyMappings = new ArrayList<>();

    public RegisterKeyMappingsEvent(Options options) { this.options = options; }

    public void register(KeyMapping key) {
        keyMappings.add(key);
        // With null options the key is only kept in the list and the options array is left alone.
        if (options != null) {
            KeyMapping[] grown = java.util.Arrays.copyOf(options.keyMappings, options.keyMappings.length + 1);
            grown[grown.length - 1] = key;
            options.keyMappings = grown;
        }
    }
}
