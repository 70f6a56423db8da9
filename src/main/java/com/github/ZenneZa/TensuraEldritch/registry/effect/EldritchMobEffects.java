/*
 * Creates a deferred register for mob effects under the tensuraeldritch namespace and declares one
 * entry on it, astral_protection, a beneficial AstralProtection. The entry is built only when the
 * register fires on the mod event bus, which init hooks up.
 */
package com.github.ZenneZa.TensuraEldritch.registry.effect;

import com.github.ZenneZa.TensuraEldritch.effect.skill.AstralProtection;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the mod's effects under the "tensuraeldritch" namespace.
 */
public class EldritchMobEffects {
    private static final DeferredRegister<MobEffect> registry = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "tensuraeldritch");

    /**
     * The supplier runs only at registration, so ASTRALPROTECTION.get() can be used only after
     * init has hooked the register onto the bus and registration has run.
     */
    public static final RegistryObject<MobEffect> ASTRALPROTECTION = registry.register("astral_protection", () -> new AstralProtection(MobEffectCategory.BENEFICIAL, 0x9FD8FF));

    public static void init(IEventBus modEventBus) {
        registry.register(modEventBus);
    }
}
