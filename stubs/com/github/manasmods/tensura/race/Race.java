// Stand-in for the host mod: a race a player can be, with its stats, its evolutions and its ability.
package com.github.manasmods.tensura.race;

import java.util.ArrayList;
import java.util.List;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.mojang.datafixers.util.Pair;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public abstract class Race {
    /**
     * The difficulty argument is dropped in this stub, while the host's Race keeps it for the
     * race's getter.
     */
    public Race(Difficulty difficulty) {
    }

    public abstract double getBaseHealth();

    public abstract float getPlayerSize();

    public abstract double getBaseAttackDamage();

    public abstract double getBaseAttackSpeed();

    public abstract double getKnockbackResistance();

    public abstract double getJumpHeight();

    public abstract double getMovementSpeed();

    public abstract double getSprintSpeed();

    public abstract Pair<Double, Double> getBaseAuraRange();

    public abstract Pair<Double, Double> getBaseMagiculeRange();

    public abstract boolean isSpiritual();

    public abstract boolean isMajin();

    public abstract boolean isDivine();

    public double getSpiritualHealthMultiplier() {
        return 1;
    }

    public List<Race> getPreviousEvolutions(Player player) {
        return new ArrayList<>();
    }

    public List<Race> getNextEvolutions(Player player) {
        return new ArrayList<>();
    }

    public double getEvolutionPercentage(Player player) {
        return 0;
    }

    public List<Component> getRequirementsForRendering(Player player) {
        return new ArrayList<>();
    }

    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        return new ArrayList<>();
    }

    /** The race's own ability, used on the player's key press. */
    public void raceAbility(Player player) {
    }

    public enum Difficulty {
        EXTREME
    }
}
