/*
 * Abstract race base that only forwards its difficulty to the Race constructor.
 */
package com.github.ZenneZa.TensuraEldritchAddon.race;

import com.github.manasmods.tensura.race.Race;

public abstract class EldritchRace extends Race{
    public EldritchRace(Difficulty difficulty) {
        super(difficulty);
    }
}
