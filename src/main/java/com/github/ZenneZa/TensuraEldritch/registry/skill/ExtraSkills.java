/*
 * Registers seven extra-tier skills into the ManasCore skill registry under the tensuraeldritch
 * namespace. Loading the class runs the static initializers, which queue each skill supplier on
 * skillRegistry; register then attaches it to the mod bus, and the suppliers run when the skill
 * registry event fires. The other skill classes hold their own registers for the same registry and
 * namespace, so ids must stay unique across all four.
 */
package com.github.ZenneZa.TensuraEldritch.registry.skill;

import com.github.ZenneZa.TensuraEldritch.ability.skill.extra.AstralGrasp;
import com.github.ZenneZa.TensuraEldritch.ability.skill.extra.AstralPurification;
import com.github.ZenneZa.TensuraEldritch.ability.skill.extra.ForbiddenKnowledge;
import com.github.ZenneZa.TensuraEldritch.ability.skill.extra.HolyChant;
import com.github.ZenneZa.TensuraEldritch.ability.skill.extra.HorrificIncantation;
import com.github.ZenneZa.TensuraEldritch.ability.skill.extra.Scrying;
import com.github.ZenneZa.TensuraEldritch.ability.skill.extra.VoidWhisper;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ExtraSkills {
    /**
     * Declared before the RegistryObject fields since static initializers run in order; moved
     * below them, each register call would hit a null.
     */
    public static final DeferredRegister<ManasSkill> skillRegistry =
            DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensuraeldritch");

    public static void register(IEventBus modEventBus) {
        skillRegistry.register(modEventBus);
    }

    // Extra Skills
    public static final RegistryObject<ForbiddenKnowledge> FORBIDDEN_KNOWLEDGE = skillRegistry.register("forbidden_knowledge", ForbiddenKnowledge::new);
    public static final RegistryObject<VoidWhisper> VOID_WHISPER = skillRegistry.register("void_whisper", VoidWhisper::new);
    /**
     * The stored id is horrific_chant, taken from this string rather than the field or class name;
     * saved skill data and lookups depend on it.
     */
    public static final RegistryObject<HorrificIncantation> HORRIFIC_INCANTATION = skillRegistry.register("horrific_chant", HorrificIncantation::new);
    public static final RegistryObject<AstralGrasp> ASTRAL_GRASP = skillRegistry.register("astral_grasp", AstralGrasp::new);
    public static final RegistryObject<HolyChant> HOLY_CHANT = skillRegistry.register("holy_chant", HolyChant::new);
    public static final RegistryObject<Scrying> SCRY = skillRegistry.register("scry", Scrying::new);
    public static final RegistryObject<AstralPurification> ASTRAL_PURIFICATION = skillRegistry.register("astral_purification", AstralPurification::new);
}
