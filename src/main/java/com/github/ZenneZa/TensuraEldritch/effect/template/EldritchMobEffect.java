/*
 * Base mob effect that forwards category and colour to MobEffect and adds no behaviour of its own.
 */
package com.github.ZenneZa.TensuraEldritch.effect.template;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class EldritchMobEffect extends MobEffect {
    public EldritchMobEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }
}
