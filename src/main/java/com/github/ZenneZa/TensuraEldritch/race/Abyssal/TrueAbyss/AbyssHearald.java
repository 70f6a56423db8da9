/*
 * Defines a race reached from ABYSSLING that leads to ABYSS_LORD, with fixed stats and the same
 * flag toggle as the other races here. Its evolution progress counts DEMON_ESSENCE from whichever
 * stat store matches the player's class, divided by the deamonEssenceToAbyssHearld config value.
 * getRequirementsForRendering shows that same item. AnchoredBeing also lists ABYSSLING as its
 * previous form, so both races branch from it.
 */
package com.github.ZenneZa.TensuraEldritch.race.Abyssal.TrueAbyss;

import com.github.ZenneZa.TensuraEldritch.config.EldritchConfig;
import com.github.ZenneZa.TensuraEldritch.registry.race.EldritchRaces;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.items.TensuraMobDropItems;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AbyssHearald extends Race {

	public AbyssHearald() {
		super(Difficulty.EXTREME);
	}

	@Override
	public double getBaseHealth() {
		return 500;
	}

	@Override
	public float getPlayerSize() {
		return 2f;
	}

	@Override
	public double getBaseAttackDamage() {
		return 1.0;
	}

	@Override
	public double getBaseAttackSpeed() {
		return 6.0;
	}

	@Override
	public double getKnockbackResistance() {
		return 0.0D;
	}

	@Override
	public double getJumpHeight() {
		return JumpPowerHelper.defaultPlayer(2.0);
	}

	@Override
	public double getMovementSpeed() {
		// At 0.3 walking and 0.4 sprinting, these are the lowest speeds of the four races, below
		// AnchoredBeing's 0.6 and 0.75.
		return 0.3D;
	}

	@Override
	public double getSprintSpeed() {
		return 0.4D;
	}

	@Override
	public Pair<Double, Double> getBaseAuraRange() {
		// Aura is 250,000 and magicules are 500,000, the reverse of AnchoredBeing's split. The two
		// ends of each pair are equal.
		return Pair.of(250000D, 250000D);
	}

	@Override
	public Pair<Double, Double> getBaseMagiculeRange() {
		return Pair.of(500000D, 500000D);
	}

	@Override
	public boolean isSpiritual() {
		return false;
	}

	// Toggles flight for players that are neither spectators nor in creative mode
	@Override
	public void raceAbility(Player entity) {
		if (!entity.m_5833_() && !entity.m_7500_()) {
			Level level = entity.m_9236_();
			// The existing value of f_35936_ selects the branch, and both fields receive its
			// negation. Each branch calls m_6885_ and plays the same sound, so only the flag value
			// differs between them.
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
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(EldritchRaces.ABYSSLING));
        return list;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // ABYSS_LORD lists this race as its previous form, linking the two in both directions.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(EldritchRaces.ABYSS_LORD));

        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        double essenceUsed = 0;

        // A player that is neither a LocalPlayer nor a ServerPlayer keeps a count of 0.
        if (player instanceof LocalPlayer localPlayer) {
            essenceUsed = localPlayer.m_108630_().m_13015_(Stats.f_12982_.m_12902_(TensuraMobDropItems.DEMON_ESSENCE.get()));
        } else if (player instanceof ServerPlayer serverPlayer) {
            essenceUsed = serverPlayer.m_8951_().m_13015_(Stats.f_12982_.m_12902_(TensuraMobDropItems.DEMON_ESSENCE.get()));
        }

        // For example, 30 items used against a config of 60 gives 50 percent. The result has no
        // cap, and a config value of 0 asks for nothing, so it is met.
        double needed = EldritchConfig.INSTANCE.racesConfig.deamonEssenceToAbyssHearld.get();
        // Any config value of 0 or below takes the 100 branch, so a negative setting also counts
        // as met.
        return needed > 0 ? ((essenceUsed / needed) * 100.0) : 100.0;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();

        // The argument is the DEMON_ESSENCE name from m_7968_().m_41611_(). Change it together
        // with the item counted in getEvolutionPercentage.
        list.add(Component.m_237110_("tensura.evolution_menu.consume_requirement", TensuraMobDropItems.DEMON_ESSENCE.get().m_7968_().m_41611_()));

        return list;
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public boolean isDivine() {
        return false;
    }
}
