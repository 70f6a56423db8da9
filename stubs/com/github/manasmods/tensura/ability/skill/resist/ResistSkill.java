// Stand-in for the host mod: a resistance skill; a source that bypasses invulnerability also bypasses its
// nullification.
package com.github.manasmods.tensura.ability.skill.resist;

import com.github.manasmods.tensura.ability.skill.Skill;
import net.minecraft.world.damagesource.DamageSource;
import org.spongepowered.asm.mixin.Mixins;

public class ResistSkill extends Skill {
    public ResistSkill() {
        super(SkillType.RESISTANCE);
    }

    public boolean isNullificationBypass(DamageSource source) {
        return Mixins.call(ResistSkill.class, "isNullificationBypass", source::m_19378_, source);
    }
}
