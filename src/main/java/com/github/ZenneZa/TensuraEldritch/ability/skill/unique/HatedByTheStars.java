package com.github.ZenneZa.TensuraEldritch.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Trades magicules for aura with every press. There is no cost, mode or cooldown here, so it can
 * repeat at will.
 */
public class HatedByTheStars extends Skill {

    public HatedByTheStars() {
        super(SkillType.UNIQUE);
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Only a player has magicules and aura to trade; any other holder is skipped.
        if (!(entity instanceof Player player)) return;
        // Modify the magicule and aura levels of the player
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            // Example: 5000 magicules becomes 500, and 300 aura becomes 600.
            cap.setMagicule(cap.getMagicule() * 0.1); // Reduce magicule levels to a tenth
            cap.setAura(cap.getAura() * 2.0); // Double aura levels
            TensuraPlayerCapability.sync(player);
        });
    }
}
