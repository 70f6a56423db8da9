/*
 * Declares a unique skill whose constructor only sets its type.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.unique;

import com.github.manasmods.tensura.ability.skill.Skill;

public class NailThrower extends Skill {

    public NailThrower() {
        super(SkillType.UNIQUE);
    }
}
