// Stand-in for the host mod: each entity's three skill slots, which the host's part fills.
package com.github.manasmods.tensura.capability.skill;

import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import net.minecraft.world.entity.LivingEntity;

public class TensuraSkillCapability {
    private static final Map<LivingEntity, ManasSkill[]> SLOTS = new WeakHashMap<>();

    public static void setSkillInSlot(LivingEntity entity, ManasSkill skill, int slot) {
        SLOTS.computeIfAbsent(entity, e -> new ManasSkill[3])[slot] = skill;
    }

    public static boolean isSkillInSlot(LivingEntity entity, ManasSkill skill) {
        return Arrays.asList(SLOTS.getOrDefault(entity, new ManasSkill[3])).contains(skill);
    }
}
