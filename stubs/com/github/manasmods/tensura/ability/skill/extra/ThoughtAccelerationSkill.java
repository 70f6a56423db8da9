// Stand-in for the host mod: thought acceleration, turned on and off under an id per entity.
package com.github.manasmods.tensura.ability.skill.extra;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import net.minecraft.world.entity.LivingEntity;

public class ThoughtAccelerationSkill {
    private static final Map<LivingEntity, Set<UUID>> ACCELERATED = new WeakHashMap<>();

    public static void onToggle(ManasSkillInstance instance, LivingEntity entity, UUID id, boolean on) {
        Set<UUID> ids = ACCELERATED.computeIfAbsent(entity, e -> new HashSet<>());
        if (on) ids.add(id);
        else ids.remove(id);
    }

    public static boolean isAccelerated(LivingEntity entity, UUID id) {
        return ACCELERATED.getOrDefault(entity, Set.of()).contains(id);
    }
}
