/*
 * Abstract race base that only passes its difficulty to Race's constructor.
 */
package com.github.ZenneZa.TensuraEldritch.race;

import com.github.manasmods.tensura.race.Race;

public abstract class EldritchRace extends Race {
    public EldritchRace(Difficulty difficulty) {
        super(difficulty);
    }
}
