// Stand-in for the player-animation library: plays an animation on a player; here the server only notes it.
package lio.playeranimatorapi.API;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

public class PlayerAnimAPI {
    public record Played(Player player, ResourceLocation animation) {
    }

    public static final List<Played> PLAYED = new ArrayList<>();

    public static void playPlayerAnim(ServerLevel level, Player player, ResourceLocation animation) {
        PLAYED.add(new Played(player, animation));
    }
}
