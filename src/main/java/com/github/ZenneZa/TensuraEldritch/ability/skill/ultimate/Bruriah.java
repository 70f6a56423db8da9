/*
 * Declares an ultimate-type skill with no behaviour of its own.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.ultimate;

import com.github.manasmods.tensura.ability.skill.Skill;

public class Bruriah extends Skill {
	public Bruriah() {
		super(SkillType.ULTIMATE);
	}
}
