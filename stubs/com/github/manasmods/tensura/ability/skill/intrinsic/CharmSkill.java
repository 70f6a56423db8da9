// Stand-in for the host mod: the mind-control rule of its Charm skill; players cannot be mind-controlled.
package com.github.manasmods.tensura.ability.skill.intrinsic;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.spongepowered.asm.mixin.Mixins;

public class CharmSkill {
    public static boolean canMindControl(LivingEntity target, Level level) {
        return !(target instanceof Player);
    }

    public static boolean isMindControlFailed(LivingEntity user, LivingEntity target, Level level) {
        return Mixins.call(CharmSkill.class, "isMindControlFailed", () -> !canMindControl(target, level), user, target, level);
    }
}
