// Stand-in for the player-animation library: makes a player's animation layer; factories are kept by id with
// their priority.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.LinkedHashMap;
import java.util.Map;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    IAnimation invoke(AbstractClientPlayer player);

    record Registered(int priority, PlayerAnimationFactory factory) {
    }

    class FactoryHolder {
        private final Map<ResourceLocation, Registered> factories = new LinkedHashMap<>();

        public void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
            factories.put(id, new Registered(priority, factory));
        }

        public Map<ResourceLocation, Registered> getFactories() {
            return factories;
        }
    }
}
