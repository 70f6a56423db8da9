/*
 * Defines an extra skill that, on press, removes some active effects from a targeted entity and
 * grants it Astral Protection if it lacks it. meetEPRequirement gates learning on the same
 * gamerule race check as AstralGrasp, mastery of HOLY_CHANT, true hero status and 10000 EP.
 * magiculeCost supplies the 50000 that onPressed first hands to SkillHelper.outOfMagicule before
 * doing anything else.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.extra;

import com.github.ZenneZa.TensuraEldritch.registry.effect.EldritchMobEffects;
import com.github.ZenneZa.TensuraEldritch.registry.skill.ExtraSkills;
import com.github.ZenneZa.TensuraEldritch.world.EldritchGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import java.util.ArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class AstralPurification extends Skill {
    public AstralPurification() {
        super(SkillType.EXTRA);
    }

    private final double skillCastCost = 50000;

    @Override
    public boolean meetEPRequirement(Player entity, double curEP) {
        if (entity instanceof ServerPlayer player) {
            // When the PATHED_SKILLS check holds, only a player who is both Majin and Chaos
            // passes; otherwise race is not checked.
            if (entity.m_9236_().m_46469_().m_46207_(EldritchGamerules.PATHED_SKILLS) &&
                    (!TensuraEPCapability.isMajin(entity) || !TensuraEPCapability.isChaos(entity))) {
                return false;
            }
            if (!SkillUtils.isSkillMastered(entity, ExtraSkills.HOLY_CHANT.get())) {
                return false;
            } else {
                if(!TensuraPlayerCapability.isTrueHero(entity)){
                    return false;
                }
            }
            double epUnlockCost = 10000.0;
            // Reached only after HOLY_CHANT mastery and true hero status both hold; curEP 10000
            // passes and 9999 fails.
            return curEP >= epUnlockCost;
        }
        return false;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return skillCastCost;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/extra/astral_pure.png");
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Returning here, before targeting, means this press sets no cooldown.
        if (SkillHelper.outOfMagicule(entity, instance)) return;
        LivingEntity target = SkillHelper.getTargetingEntity(entity, 10, false);

        if (target == null) {
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }

            // A miss still sets a cooldown of 10 when mastered or 20 otherwise, the same as a hit,
            // but earns no mastery.
            instance.setCoolDown(instance.isMastered(entity) ? 10 : 20);
            return;
        }

        // Cleanse the target by removing debuff effects; iterate a copy since removal changes the active effects
        for (MobEffectInstance effect : new ArrayList<>(target.m_21220_())) {
            // Each effect whose type fails the m_19486_ test is removed; the others stay.
            if (!effect.m_19544_().m_19486_()) {  // Only remove harmful effects
                target.m_21195_(effect.m_19544_());
            }
        }

        // Add the Astral Protection effect
        boolean hasAstralProtection = target.m_21221_().containsKey(EldritchMobEffects.ASTRALPROTECTION.get());

        if (!hasAstralProtection) {
            // 2400 ticks is 120 seconds at 20 per second; because of the check above, an existing
            // Astral Protection is neither refreshed nor raised.
            target.m_7292_(new MobEffectInstance(EldritchMobEffects.ASTRALPROTECTION.get(), 2400, 1));
        }

        instance.setCoolDown(instance.isMastered(entity) ? 10 : 20);
        // Mastery is granted only when a target was found.
        addMasteryPoint(instance, entity);
    }
}
