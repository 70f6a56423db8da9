package com.github.ZenneZa.TensuraEldritch;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Registered on the mod event bus, so it receives lifecycle events like client setup rather than
 * gameplay events; on the client only, since it names client-only classes.
 */
@Mod.EventBusSubscriber(modid = TensuraEldritchAddon.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class PlayerAnimatorExample {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event){
        // Attaches an animation layer to every client player under this id; 42 is the layer
        // priority passed to the factory.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(new ResourceLocation(TensuraEldritchAddon.MODID, "waving"), 42, PlayerAnimatorExample::registerPlayerAnimation);
    }

    /**
     * Called once per client player; the returned layer starts empty and plays nothing until an
     * animation is set on it.
     */
    private static IAnimation registerPlayerAnimation(AbstractClientPlayer player){
        return new ModifierLayer<>();
    }
}
