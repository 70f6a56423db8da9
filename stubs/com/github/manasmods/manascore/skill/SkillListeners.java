// Stand-in for the host mod's core library: its game-bus listeners, which hand the game's events to skills.
package com.github.manasmods.manascore.skill;

import java.util.ArrayList;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SkillListeners {
    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        for (ManasSkillInstance instance : new ArrayList<>(SkillAPI.getSkillsFrom(event.getEntity()).getLearnedSkills())) {
            instance.getSkill().onBeingDamage(instance, event);
        }
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            for (ManasSkillInstance instance : new ArrayList<>(SkillAPI.getSkillsFrom(attacker).getLearnedSkills())) {
                instance.getSkill().onDamageEntity(instance, attacker, event);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        for (ManasSkillInstance instance : new ArrayList<>(SkillAPI.getSkillsFrom(event.getEntity()).getLearnedSkills())) {
            instance.tick(event.getEntity());
        }
    }
}
