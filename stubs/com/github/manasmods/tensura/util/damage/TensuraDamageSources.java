// Stand-in for the host mod: its damage sources, carrying the attacker and an id.
package com.github.manasmods.tensura.util.damage;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class TensuraDamageSources {
    public static DamageSource sonicBlast(LivingEntity attacker) {
        return new DamageSource("tensura.sonic_blast", attacker, attacker);
    }

    /** An attack of an element named by the id; the flag is not read here. */
    public static DamageSource elementalAttack(String id, LivingEntity attacker, boolean flag) {
        return new DamageSource(id, attacker, attacker);
    }
}
