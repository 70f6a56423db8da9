// Stand-in for the mod loader: the game's registries that the mod fills or reads.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;

/**
 * Holds only three of the game's registries, where Forge's class holds many more.
 */
public class ForgeRegistries {
    public static final ForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("mob_effect")));
    public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("sound_event")));
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>(ResourceKey.createRegistryKey(new ResourceLocation("item")));
}
