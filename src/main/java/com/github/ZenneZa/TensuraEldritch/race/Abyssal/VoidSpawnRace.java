/*
 * Defines an extreme-difficulty majin race that is neither spiritual nor divine. It has low base
 * stats (10 health, 1 attack damage, 0.1 walk speed) but a fixed 500 aura and 25,000 magicule.
 * When asked for evolutions it offers one next race, looked up from the race registry by the
 * Abyssling key.
 */
package com.github.ZenneZa.TensuraEldritch.race.Abyssal;

import com.github.ZenneZa.TensuraEldritch.registry.race.EldritchRaces;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

/**
 * First stage of the Abyssal line, evolving into Abyssling.
 */
public class VoidSpawnRace extends Race {
    public VoidSpawnRace() {
        super(Difficulty.EXTREME);
    }

    @Override
    public double getBaseHealth() {
        return 10D;
    }

    @Override
    public float getPlayerSize() {
        return 1;
    }

    @Override
    public double getBaseAttackDamage() {
        return 1D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4;
    }

    @Override
    public double getKnockbackResistance() {
        return 0D;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1);
    }

    @Override
    public double getMovementSpeed() {
        // Sprint speed is set to twice this walking speed: 0.2 against 0.1.
        return .1;
    }

    @Override
    public double getSprintSpeed() {
        return .2;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both ends of the pair are 500, so the starting aura has no spread; the magicule pair
        // below is fixed at 25,000 the same way.
        return Pair.of(500D, 500D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(25000D, 25000D);
    }

    @Override
    public boolean isSpiritual() {
        return false;
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public boolean isDivine() {
        return false;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // Builds a new one-element list on every call and fetches Abyssling from the registry at
        // call time, so the race registry has to be loaded before evolutions are asked for.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(EldritchRaces.ABYSSLING));
        return list;
    }
}
