/*
 * Defines an extra skill that a server player can learn once the statistic read into wardensKilled
 * reaches 25 and their EP is at least 10000; learning it also costs 10000.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.extra;

import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ForbiddenKnowledge extends Skill {


    private final double epUnlockCost = 10000;
    /**
     * learningCost returns this, so it always equals the EP threshold.
     */
    private final double learnCost = epUnlockCost;


    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/extra/forbidden_knowledge.png");
    }

    public ForbiddenKnowledge() {
        super(SkillType.EXTRA);
    }

    @Override
    public double learningCost() {
        return learnCost;
    }

    @Override
    public boolean meetEPRequirement(Player player, double curEP) {
        if (player instanceof ServerPlayer serverPlayer) {

            // The value comes from the server player's stats for EntityType.f_217015_; 24 fails
            // even with enough EP.
            int wardensKilled = serverPlayer.m_8951_().m_13015_(Stats.f_12986_.m_12902_(EntityType.f_217015_));

            return wardensKilled >= 25 && curEP >= epUnlockCost;
        }
        return false;
    }
}
