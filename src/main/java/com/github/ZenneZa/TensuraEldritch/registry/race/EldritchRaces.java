/*
 * Registers six Abyssal races into Tensura's race registry and exposes their ids as constants for
 * lookups elsewhere. Forge finds this class through its mod-bus subscriber annotation, so no code
 * calls register directly. The race objects are built only when the registry event fires, not when
 * the class loads, so Tensura's race registry must already exist by then.
 */
package com.github.ZenneZa.TensuraEldritch.registry.race;

import com.github.ZenneZa.TensuraEldritch.race.Abyssal.Abyssling;
import com.github.ZenneZa.TensuraEldritch.race.Abyssal.Anchored.AnchoredBeing;
import com.github.ZenneZa.TensuraEldritch.race.Abyssal.Anchored.RealityAnchor;
import com.github.ZenneZa.TensuraEldritch.race.Abyssal.TrueAbyss.AbyssHearald;
import com.github.ZenneZa.TensuraEldritch.race.Abyssal.TrueAbyss.AbyssLord;
import com.github.ZenneZa.TensuraEldritch.race.Abyssal.VoidSpawnRace;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "tensuraeldritch", bus = Mod.EventBusSubscriber.Bus.MOD)
public class EldritchRaces {
    /**
     * Each id must match the path passed to helper.register below under the same namespace, or
     * lookups by these constants find no race; abyss_hearald is spelled alike in both places.
     */
    public static final ResourceLocation VOID_SPAWN = new ResourceLocation("tensuraeldritch", "void_spawn");
    public static final ResourceLocation ABYSSLING = new ResourceLocation("tensuraeldritch", "abyssling");
    public static final ResourceLocation ABYSS_HEARALD = new ResourceLocation("tensuraeldritch", "abyss_hearald");
    public static final ResourceLocation ANCHORED_BEING = new ResourceLocation("tensuraeldritch", "anchored_being");
    public static final ResourceLocation REALITY_ANCHOR = new ResourceLocation("tensuraeldritch", "reality_anchor");
    public static final ResourceLocation ABYSS_LORD = new ResourceLocation("tensuraeldritch", "abyss_lord");

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // RegisterEvent fires once for every registry; keying on the race registry makes this
        // lambda run only for that one, and all other registries pass through untouched.
        event.register(TensuraRaces.RACE_REGISTRY.get().getRegistryKey(), helper -> {
            helper.register("void_spawn", new VoidSpawnRace());
            helper.register("abyssling", new Abyssling());
            helper.register("abyss_hearald", new AbyssHearald());
            helper.register("anchored_being", new AnchoredBeing());
            helper.register("reality_anchor", new RealityAnchor());
            helper.register("abyss_lord", new AbyssLord());
        });
    }

}
