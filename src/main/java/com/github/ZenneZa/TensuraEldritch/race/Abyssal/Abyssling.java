/*
 * Defines an extreme-difficulty majin race, neither spiritual nor divine, that follows VOID_SPAWN
 * and leads on to ABYSS_HEARALD or ANCHORED_BEING, with fixed base stats such as 20 health and a
 * player size of 2. Evolution progress compares the player's base EP with epToAbyssling, read from
 * EldritchConfig on every call so the current configured value is used. The race ability switches
 * flight on or off and skips spectator and creative players.
 */
package com.github.ZenneZa.TensuraEldritch.race.Abyssal;

import com.github.ZenneZa.TensuraEldritch.config.EldritchConfig;
import com.github.ZenneZa.TensuraEldritch.registry.race.EldritchRaces;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Abyssling extends Race {
    public Abyssling() {
        super(Difficulty.EXTREME);
    }

    @Override
    public double getBaseHealth() {
        return 20D;
    }

    @Override
    public float getPlayerSize() {
        return 2;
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
        return .2;
    }

    @Override
    public double getSprintSpeed() {
        return .3;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both values are equal, so the base aura is 1000 with no spread between the two bounds.
        return Pair.of(1000D, 1000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        // Likewise, the base magicule amount is a fixed 75,000.
        return Pair.of(75000D, 75000D);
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
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // A new list is built on each call, and the race is looked up by its key in the Tensura
        // race registry, so VOID_SPAWN must be registered there.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(EldritchRaces.VOID_SPAWN));
        return list;
    }


    @Override
    public double getEvolutionPercentage(Player player) {
        // Base EP as a percentage of the config threshold; for example, 50,000 EP against the
        // default 100,000 gives 50. Values above 100 are not capped here; a threshold of 0 is met.
        double threshold = EldritchConfig.INSTANCE.racesConfig.epToAbyssling.get();
        return threshold > 0 ? (TensuraPlayerCapability.getBaseEP(player) * 100D) / threshold : 100D;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // Two branches are offered in this order: ABYSS_HEARALD first, then ANCHORED_BEING.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(EldritchRaces.ABYSS_HEARALD));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(EldritchRaces.ANCHORED_BEING));
        return list;
    }

    // Toggles the player's ability to fly, unless in spectator or creative mode
    @Override
    public void raceAbility(Player entity) {
        if (!entity.m_5833_() && !entity.m_7500_()) {
            Level level = entity.m_9236_();
            // The first ability flag decides the direction: when it is set, both flags are
            // cleared, and when it is clear, both are set.
            if (entity.m_150110_().f_35936_) {
                entity.m_150110_().f_35936_ = false;
                entity.m_150110_().f_35935_ = false;
                // m_6885_ follows each flag change, and then the same sound plays at the player's
                // coordinates with volume and pitch 1.0 in either branch.
                entity.m_6885_();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                entity.m_150110_().f_35936_ = true;
                entity.m_150110_().f_35935_ = true;
                entity.m_6885_();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
    }
}
