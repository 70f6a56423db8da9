/*
 * Declares three sound events in the tensuraeldritch namespace through a Forge deferred register.
 * The static block builds the register and queues each entry when the class loads. init must then
 * attach the register to the mod event bus for the entries to be registered, and each
 * RegistryObject resolves only after that.
 */
package com.github.ZenneZa.TensuraEldritch.registry.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class Sounds {
    private static final DeferredRegister<SoundEvent> registry;
    public static RegistryObject<SoundEvent> VOID_WHISPER;
    public static RegistryObject<SoundEvent> HORRIFIC_CHANT;
    public static RegistryObject<SoundEvent> ASTRAL_GRASP;

    /**
     * The same name serves as registry key and sound location, so "void_whisper" becomes
     * tensuraeldritch:void_whisper; the supplier runs later, at registration.
     */
    private static RegistryObject<SoundEvent> registerSoundEvent(final String name) {
        return registry.register(name, () -> {
            return new SoundEvent(new ResourceLocation("tensuraeldritch", name));
        });
    }

    public static void init(final IEventBus modEventBus) {
        registry.register(modEventBus);
    }

    static {
        registry = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "tensuraeldritch");
        VOID_WHISPER = registerSoundEvent("void_whisper");
        HORRIFIC_CHANT = registerSoundEvent("horrific_chant");
        ASTRAL_GRASP = registerSoundEvent("astral_grasp");
    }
}
