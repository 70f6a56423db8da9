// Stand-in for the host mod: its effects that the mod names, plain effects of their category.
package com.github.manasmods.tensura.registry.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraMobEffects {
    private static final DeferredRegister<MobEffect> registry = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "tensura");
    public static final RegistryObject<MobEffect> INSANITY = effect("insanity", MobEffectCategory.HARMFUL);
    public static final RegistryObject<MobEffect> PRESENCE_CONCEALMENT = effect("presence_concealment", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> PRESENCE_SENSE = effect("presence_sense", MobEffectCategory.BENEFICIAL);
    public static final RegistryObject<MobEffect> INFINITE_IMPRISONMENT = effect("infinite_imprisonment", MobEffectCategory.HARMFUL);
    public static final RegistryObject<MobEffect> SPATIAL_BLOCKADE = effect("spatial_blockade", MobEffectCategory.HARMFUL);
    public static final RegistryObject<MobEffect> ANTI_SKILL = effect("anti_skill", MobEffectCategory.HARMFUL);

    private static RegistryObject<MobEffect> effect(String name, MobEffectCategory category) {
        return registry.register(name, () -> new MobEffect(category, 0));
    }

    public static void register(IEventBus bus) {
        registry.register(bus);
    }
}
