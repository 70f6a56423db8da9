/*
 * Defines a playable race with fixed stat values that sits between ABYSSLING and REALITY_ANCHOR in
 * the race registry. Its race ability flips a pair of boolean fields on the player's m_150110_()
 * object and plays one sound either way. Progress toward the next form comes from the player's
 * stat counter for HOLY_ESSENCE, divided by the holyEssenceToAnchoredBeing config value. The
 * requirement list shows that same item, so the two methods must name the same item to stay
 * consistent.
 */
package com.github.ZenneZa.TensuraEldritch.race.Abyssal.Anchored;

import com.github.ZenneZa.TensuraEldritch.config.EldritchConfig;
import com.github.ZenneZa.TensuraEldritch.registry.items.EldritchMobDropItems;
import com.github.ZenneZa.TensuraEldritch.registry.race.EldritchRaces;
import com.github.manasmods.tensura.race.Race;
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

public class AnchoredBeing extends Race{

	public AnchoredBeing() {
		super(Difficulty.EXTREME);
	}

	 @Override
	    public double getBaseHealth() {
	        return 600.0;
	 }

	 @Override
		public float getPlayerSize() {
			return 2.5f;
		}
	
    @Override
    public double getBaseAttackDamage() {
        return 1.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5.0;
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
        return 0.6D;
    }

    @Override
    public double getSprintSpeed() {
        return 0.75D;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both ends of the pair are 500,000, so any value picked between them is exactly 500,000.
        // Aura is set to twice the 250,000 magicule pair below.
        return Pair.of(500000.0D, 500000.0D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(250000D, 250000D);
    }
    
    @Override
    public boolean isSpiritual() {
    	return false;
    }
    
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        // A new list is built on each call, so a caller adding to it changes nothing here.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(EldritchRaces.ABYSSLING));
        return list;
    }

    // Toggles flight for players that are neither spectators nor in creative mode
    @Override
    public void raceAbility(Player entity) {
        if (!entity.m_5833_() && !entity.m_7500_()) {
            Level level = entity.m_9236_();
            // The current value of f_35936_ picks the branch, and both fields are then set to its
            // opposite, so they are equal after each call. The two branches differ only in that
            // value and share the same m_6885_ call and sound.
            if (entity.m_150110_().f_35936_) {
                entity.m_150110_().f_35936_ = false;
                entity.m_150110_().f_35935_ = false;
                entity.m_6885_();
                level.m_6263_
                		(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                entity.m_150110_().f_35936_ = true;
                entity.m_150110_().f_35935_ = true;
                entity.m_6885_();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
    }
    
    @Override
    public double getEvolutionPercentage(Player player) {
        double essenceUsed = 0;

        // Only LocalPlayer and ServerPlayer are read here. Any other Player subtype keeps
        // essenceUsed at 0, so it shows 0 percent unless the config value is 0 or less.
        if (player instanceof LocalPlayer localPlayer) {
            essenceUsed = localPlayer.m_108630_().m_13015_(Stats.f_12982_.m_12902_(EldritchMobDropItems.HOLY_ESSENCE.get()));
        } else if (player instanceof ServerPlayer serverPlayer) {
            essenceUsed = serverPlayer.m_8951_().m_13015_(Stats.f_12982_.m_12902_(EldritchMobDropItems.HOLY_ESSENCE.get()));
        }

        // Not capped at 100: with a config of 50 and 75 items used, the result is 150. A config
        // value of 0 asks for nothing, so it is met.
        double needed = EldritchConfig.INSTANCE.racesConfig.holyEssenceToAnchoredBeing.get();
        // A negative config value also fails the needed > 0 test and returns 100, the same as 0.
        return needed > 0 ? ((essenceUsed / needed) * 100.0) : 100.0;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();

        // One translatable line uses the consume_requirement key, with the essence item's name
        // from m_7968_().m_41611_() as its argument. It must match the item counted in
        // getEvolutionPercentage.
        list.add(Component.m_237110_("tensura.evolution_menu.consume_requirement", EldritchMobDropItems.HOLY_ESSENCE.get().m_7968_().m_41611_()));

        return list;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // REALITY_ANCHOR names this race in its own getPreviousEvolutions, so the link holds in
        // both directions.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(EldritchRaces.REALITY_ANCHOR));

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
