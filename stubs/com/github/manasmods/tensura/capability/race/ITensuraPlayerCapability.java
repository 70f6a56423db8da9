// Stand-in for the host mod: a player's magicule, aura and soul points.
package com.github.manasmods.tensura.capability.race;

public interface ITensuraPlayerCapability {
    int getSoulPoints();

    void setSoulPoints(int soulPoints);

    double getMagicule();

    void setMagicule(double magicule);

    double getAura();

    void setAura(double aura);
}
