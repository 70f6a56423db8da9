// Stand-in for the host mod: paying a skill's costs, and finding the entity one looks at.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class SkillHelper {
    /** True (with a message) when the entity lacks the skill's magicule or aura cost, else it pays both. */
    public static boolean outOfMagicule(LivingEntity entity, ManasSkillInstance instance) {
        TensuraSkill skill = (TensuraSkill) instance.getSkill();
        return outOf(entity, skill.magiculeCost(entity, instance), skill.auraCost(entity, instance));
    }

    public static boolean outOfMagicule(LivingEntity entity, double magicule) {
        return outOf(entity, magicule, 0);
    }

    /** A player pays from its magicule and aura; any other entity from its current EP. */
    private static boolean outOf(LivingEntity entity, double magicule, double aura) {
        if (entity instanceof Player player) {
            TensuraPlayerCapability cap = TensuraPlayerCapability.getFrom(player).orElseThrow();
            if (cap.getMagicule() < magicule || cap.getAura() < aura) {
                String key = cap.getMagicule() < magicule ? "tensura.skill.lack_magicule" : "tensura.skill.lack_aura";
                player.m_5661_(Component.m_237115_(key).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                return true;
            }
            cap.setMagicule(cap.getMagicule() - magicule);
            cap.setAura(cap.getAura() - aura);
            return false;
        }
        double ep = TensuraEPCapability.getCurrentEP(entity);
        if (ep < magicule + aura) return true;
        TensuraEPCapability.setCurrentEP(entity, ep - magicule - aura);
        return false;
    }

    /**
     * The nearest other living entity whose box the entity's look ray meets within range; unless
     * throughBlocks, only one in line of sight.
     */
    public static LivingEntity getTargetingEntity(LivingEntity entity, double range, boolean throughBlocks) {
        Vec3 look = entity.m_20154_();
        double length = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82480_ * look.f_82480_ + look.f_82481_ * look.f_82481_);
        Vec3 dir = new Vec3(look.f_82479_ / length, look.f_82480_ / length, look.f_82481_ / length);
        LivingEntity nearest = null;
        double best = range;
        for (LivingEntity other : entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(range), e -> e != entity && e.m_6084_())) {
            double t = other.m_20191_().clip(entity.m_20185_(), entity.getEyeY(), entity.m_20189_(), dir);
            if (t >= 0 && t <= best && (throughBlocks || entity.m_142582_(other))) {
                best = t;
                nearest = other;
            }
        }
        return nearest;
    }
}
