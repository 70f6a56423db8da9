/*
 * A mob effect that, while active, applies one additive attribute modifier of 50 under a fixed
 * UUID and that no curative item removes.
 */
package com.github.ZenneZa.TensuraEldritch.effect.skill;

import com.github.ZenneZa.TensuraEldritch.effect.template.EldritchMobEffect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public class AstralProtection extends EldritchMobEffect {
    /**
     * A constant UUID lets the same modifier be found and taken off again when the effect ends.
     */
    protected static final String ARMOR_MODIFIER_UUID = "16fe7906-e698-11ef-84b0-325096b39f47";
    public AstralProtection(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        m_19472_(Attributes.f_22284_,ARMOR_MODIFIER_UUID,50, AttributeModifier.Operation.ADDITION);
    }
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
    @Override
    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }
}
