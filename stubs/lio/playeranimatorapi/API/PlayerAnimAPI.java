// Stand-in for the player-animation library: plays an animation on a player's client; without a renderer
// there is nothing to play.
package lio.playeranimatorapi.API;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

public class PlayerAnimAPI {
    /**
     * Empty in this stub; the library's method sends the animation to the player's clients.
     */
    public static void playPlayerAnim(ServerLevel level, Player player, ResourceLocation animation) {
    }
}
