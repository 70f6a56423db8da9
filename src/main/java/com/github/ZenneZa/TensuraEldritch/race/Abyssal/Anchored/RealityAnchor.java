/*
 * Defines the race that follows ANCHORED_BEING, with fixed stats and the same boolean-flag toggle
 * as that race. Evolution progress is the player's base EP from TensuraPlayerCapability against
 * the epToRealityAnchor config value, rather than an item count.
 */
package com.github.ZenneZa.TensuraEldritch.race.Abyssal.Anchored;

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

public class RealityAnchor extends Race {

	public RealityAnchor() {
		super(Difficulty.EXTREME);
	}

	@Override
	public double getBaseHealth() {
		// Ten times the 600 of the previous form.
		return 6000.0;
	}

	@Override
	public double getSpiritualHealthMultiplier() {
		// Set to 10, the same as AbyssLord, but only this race also returns true from isSpiritual.
		return 10;
	}

	@Override
	public float getPlayerSize() {
		return 3.0f;
	}

	@Override
	public double getBaseAttackDamage() {
		return 1;
	}

	@Override
	public double getBaseAttackSpeed() {
		return 7;
	}

	@Override
	public double getKnockbackResistance() {
		return 0.0D;
	}

	@Override
	public double getJumpHeight() {
		return JumpPowerHelper.defaultPlayer(4.0);
	}

	@Override
	public double getMovementSpeed() {
		return 0.9D;
	}

	@Override
	public double getSprintSpeed() {
		return 1.5D;
	}

	// Toggles flight for players that are neither spectators nor in creative mode
	@Override
	public void raceAbility(Player entity) {
		if (!entity.m_5833_() && !entity.m_7500_()) {
			Level level = entity.m_9236_();
			// Reading f_35936_ picks the branch, and both it and f_35935_ are then set to the
			// opposite value, so repeated calls alternate between the two states.
			if (entity.m_150110_().f_35936_) {
				entity.m_150110_().f_35936_ = false;
				entity.m_150110_().f_35935_ = false;
				entity.m_6885_();
				level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
						SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
			} else {
				entity.m_150110_().f_35936_ = true;
				entity.m_150110_().f_35935_ = true;
				entity.m_6885_();
				level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
						SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
			}
		}
	}

	@Override
	public Pair<Double, Double> getBaseAuraRange() {
		// Aura at 750,000 is above magicules at 500,000, the reverse of AbyssLord's pair, keeping
		// this line weighted toward aura.
		return Pair.of(750000.0D, 750000.0D);
	}

	@Override
	public Pair<Double, Double> getBaseMagiculeRange() {
		return Pair.of(500000D, 500000D);
	}

	@Override
	public boolean isSpiritual() {
		return true;
	}

	@Override
	public boolean isMajin() {
		return true;
	}

	@Override
	public boolean isDivine() {
		return true;
	}

	/**
	 * getNextEvolutions is not overridden, so whatever Race returns for it applies to this race.
	 */
	@Override
	public List<Race> getPreviousEvolutions(Player player) {
		List<Race> list = new ArrayList<>();
		list.add(TensuraRaces.RACE_REGISTRY.get().getValue(EldritchRaces.ANCHORED_BEING));
		return list;
	}

	@Override
	public double getEvolutionPercentage(Player player) {
		// Base EP is read here instead of an item stat, so there is no LocalPlayer and
		// ServerPlayer split as in the item-based races.
		double ep = TensuraPlayerCapability.getBaseEP(player);

		// With an epToRealityAnchor of 1,000,000, a base EP of 250,000 gives 25 percent. The
		// result can go past 100, and a config value of 0 is met.
		double threshold = EldritchConfig.INSTANCE.racesConfig.epToRealityAnchor.get();
		// A negative config value also takes the 100 branch.
		return threshold > 0 ? ep * 100.0D / threshold : 100.0D;
	}
}
