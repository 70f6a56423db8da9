// Stand-in for the host mod: effect rules; an entity under Spatial Blockade cannot teleport.
package com.github.manasmods.tensura.effect.template;

import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectHelper {
    public static boolean noTeleportation(LivingEntity entity) {
        return entity.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
    }
}
