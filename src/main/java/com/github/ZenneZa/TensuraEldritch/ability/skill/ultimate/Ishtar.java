/*
 * Declares an ultimate-type skill with no behaviour of its own.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.ultimate;

import com.github.manasmods.tensura.ability.skill.Skill;

public class Ishtar extends Skill {
	public Ishtar() {
		super(SkillType.ULTIMATE);
	}
}
