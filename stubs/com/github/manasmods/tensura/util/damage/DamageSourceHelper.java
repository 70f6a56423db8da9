// Stand-in for the host mod: damage to spiritual health.
package com.github.manasmods.tensura.util.damage;

import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSourceHelper {
    public static void directSpiritualHurt(LivingEntity target, Entity attacker, float amount) {
        TensuraEPCapability.setSpiritualHealth(target, TensuraEPCapability.getSpiritualHealth(target) - amount);
    }
}
