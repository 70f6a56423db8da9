/*
 * Defines the race after ABYSS_HEARALD, with fixed stats, the shared flag toggle and one intrinsic
 * skill. Progress toward it is base EP from TensuraPlayerCapability as a percentage of the
 * epToAbyssLord config value, the same scheme RealityAnchor uses.
 */
package com.github.ZenneZa.TensuraEldritch.race.Abyssal.TrueAbyss;

import com.github.ZenneZa.TensuraEldritch.config.EldritchConfig;
import com.github.ZenneZa.TensuraEldritch.registry.race.EldritchRaces;
import com.github.ZenneZa.TensuraEldritch.registry.skill.IntrisnsicSkills;
import com.github.manasmods.tensura.ability.TensuraSkill;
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

public class AbyssLord extends Race {
	public AbyssLord() {
		super(Difficulty.EXTREME);
	}

	@Override
	public double getBaseHealth() {
		// Ten times the 500 of AbyssHearald.
		return 5000.0;
	}

	@Override
	public double getSpiritualHealthMultiplier() {
		// This is the same multiplier as RealityAnchor, while isSpiritual here returns false.
		return 10;
	}

	@Override
	public float getPlayerSize() {
		return 2.0f;
	}

	@Override
	public double getBaseAttackDamage() {
		return 1;
	}

	@Override
	public double getBaseAttackSpeed() {
		return 6;
	}

	// Toggles flight for players that are neither spectators nor in creative mode
	@Override
	public void raceAbility(Player entity) {
		if (!entity.m_5833_() && !entity.m_7500_()) {
			Level level = entity.m_9236_();
			// The current f_35936_ chooses the branch, and both fields get the opposite value.
			// Then m_6885_ and the sound run the same way in either branch.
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
	public double getKnockbackResistance() {
		return 0.0D;
	}

	@Override
	public double getJumpHeight() {
		return JumpPowerHelper.defaultPlayer(4.0);
	}

	@Override
	public double getMovementSpeed() {
		return 0.7D;
	}

	@Override
	public double getSprintSpeed() {
		return 1.3D;
	}

	@Override
	public Pair<Double, Double> getBaseAuraRange() {
		return Pair.of(500000.0D, 500000.0D);
	}

	@Override
	public Pair<Double, Double> getBaseMagiculeRange() {
		// Magicules at 750,000 are above aura at 500,000, mirroring RealityAnchor's pair.
		return Pair.of(750000D, 750000D);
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
		return true;
	}

	/**
	 * getNextEvolutions is not overridden here, so the Race default decides it.
	 */
	@Override
	public List<Race> getPreviousEvolutions(Player player) {
		List<Race> list = new ArrayList<>();
		list.add(TensuraRaces.RACE_REGISTRY.get().getValue(EldritchRaces.ABYSS_HEARALD));
		return list;
	}

	@Override
	public List<TensuraSkill> getIntrinsicSkills(Player player) {
		// A new list is built on each call and holds only CHOAS_STRIKES from IntrisnsicSkills.
		List<TensuraSkill> list = new ArrayList<>();
		list.add(IntrisnsicSkills.CHOAS_STRIKES.get());
		return list;
	}

	@Override
	public double getEvolutionPercentage(Player player) {
		double ep = TensuraPlayerCapability.getBaseEP(player);

		double threshold = EldritchConfig.INSTANCE.racesConfig.epToAbyssLord.get();
		// With epToAbyssLord at 2,000,000 and a base EP of 500,000, this gives 500,000 × 100 /
		// 2,000,000 = 25. The result has no cap above 100, and a threshold of 0 or less returns
		// 100.
		return threshold > 0 ? ep * 100.0D / threshold : 100.0D;
	}
}
