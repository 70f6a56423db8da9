// Stand-in for the host mod's core library: the skills an entity has learned.
package com.github.manasmods.manascore.api.skills;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class SkillStorage {
    private final List<ManasSkillInstance> skills = new ArrayList<>();

    public Collection<ManasSkillInstance> getLearnedSkills() {
        return skills;
    }

    public Optional<ManasSkillInstance> getSkill(ManasSkill skill) {
        return skills.stream().filter(i -> i.getSkill() == skill).findFirst();
    }

    /** False when the skill is already learned. */
    public boolean learnSkill(ManasSkillInstance instance) {
        if (getSkill(instance.getSkill()).isPresent()) return false;
        skills.add(instance);
        return true;
    }
}
