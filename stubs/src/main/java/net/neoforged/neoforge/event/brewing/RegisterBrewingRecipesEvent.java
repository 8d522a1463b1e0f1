// Stand-in for NeoForge's RegisterBrewingRecipesEvent: only what the mod calls.
package net.neoforged.neoforge.event.brewing;

import net.minecraft.world.item.alchemy.PotionBrewing;
import net.neoforged.bus.api.Event;

/** Fired on the game bus while the potion brewing recipes are built. */
public class RegisterBrewingRecipesEvent extends Event {
    private final PotionBrewing.Builder builder;

    public RegisterBrewingRecipesEvent(PotionBrewing.Builder builder) {
        this.builder = builder;
    }

    public PotionBrewing.Builder getBuilder() {
        return builder;
    }
}
