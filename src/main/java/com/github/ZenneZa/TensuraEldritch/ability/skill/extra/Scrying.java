/*
 * Defines a pressed extra skill that, one second after use, reports an approximate position of an
 * online player whose name matches the display name of the item in the caster's main hand.
 * onPressed starts an animation and schedules processScrying, which resolves the name through
 * getPlayerByName, rejects protected or low-EP targets, adds a random offset on each axis sized by
 * the error rate, and sends the result as a chat message. The matched player is kept in the target
 * field, which persists on this object between calls. Learning needs the scry gamerule and 200000
 * EP.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.extra;

import com.github.ZenneZa.TensuraEldritch.TensuraEldritchAddon;
import com.github.ZenneZa.TensuraEldritch.world.EldritchGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;

import lio.playeranimatorapi.API.PlayerAnimAPI;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Scrying extends Skill {

    /**
     * Animation id passed to the player animator in playScryingAnimation.
     */
    public static final ResourceLocation SCRYING_ANIMATION = new ResourceLocation("tensuraeldritch", "scrying");

    private final double epUnlockCost = 200000.0;
    private final double learnCost = 1000;
    /**
     * Full width of the random offset on each axis; each coordinate ends up within half of this on
     * either side of the true value.
     */
    private double baseErrorRate = 1000.0;
    /**
     * Set on each successful name match and read throughout processScrying; it is never cleared,
     * so it keeps the last matched player.
     */
    private Player target;

    public Scrying() {
        super(SkillType.EXTRA);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double curEP) {
        // Only server players can learn it, and only while the scry gamerule is on; curEP must
        // then reach 200000.
        if (entity instanceof ServerPlayer player) {
            if (!entity.m_9236_().m_46469_().m_46207_(EldritchGamerules.SCRY_ENABLED)) {
                return false;
            }
            return curEP >= epUnlockCost;
        }
        return false;
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/extra/scry.png");
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player player) {
            // The cast assumes the press is handled on the server.
            ServerLevel level =(ServerLevel)entity.f_19853_;
            playScryingAnimation(level, player);
            // The result comes a second (20 server ticks) after the animation starts, on the server
            // thread, which goes on ticking meanwhile.
            TensuraEldritchAddon.runLater(20, () -> processScrying(instance, player));
        }
    }

    private void processScrying(ManasSkillInstance instance, Player player) {
        ItemStack itemInHand = player.m_21205_();
        if (!itemInHand.m_41619_()) {
            // Normalises the item's display name, e.g. "[Steve] " becomes "steve"; square brackets
            // are removed anywhere in the string, not just at the ends.
            String itemName = itemInHand.m_41611_().getString()
                    .replaceAll("[\\[\\]]", "")
                    .trim()
                    .toLowerCase();
            // The lookup compares names ignoring case, so the lowercasing above does not change
            // which player matches.
            Player matchedPlayer = getPlayerByName(itemName, player);
            if (matchedPlayer != null) {
                this.target = matchedPlayer;
                double currentErrorRate = this.baseErrorRate;
                boolean scryable = true;

                // Scrying resistance
                if (SkillUtils.hasSkill(this.target, ResistanceSkills.SPATIAL_ATTACK_RESISTANCE.get())) {
                    // Spatial attack resistance doubles the spread, e.g. 1000 becomes 2000, so an
                    // unmastered cast can be off by up to 1000 blocks on each axis.
                    currentErrorRate *= 2.0;
                }
                // Nullification, or a current EP of 200000 or less, makes the target immune;
                // exactly 200000 counts as immune.
                if (SkillUtils.hasSkill(this.target, ResistanceSkills.SPATIAL_ATTACK_NULLIFICATION.get())) {
                    scryable = false;
                }
                if (TensuraEPCapability.getCurrentEP(target) <= 200000.0) {
                    scryable = false;
                }

                if (scryable) {
                    if (instance.isMastered(player)) {
                        // Mastery halves whatever rate is left: 500 without resistance, giving
                        // offsets up to 250, or 1000 with it.
                        currentErrorRate /= 2.0;
                    }
                    ServerLevel serverLevel = (ServerLevel) this.target.f_19853_;
                    // Each offset is uniform in [-rate/2, rate/2), drawn independently per axis,
                    // including height, from the target level's random source.
                    double offsetX = serverLevel.f_46441_.m_188500_() * currentErrorRate - (currentErrorRate / 2.0D);
                    double offsetY = serverLevel.f_46441_.m_188500_() * currentErrorRate - (currentErrorRate / 2.0D);
                    double offsetZ = serverLevel.f_46441_.m_188500_() * currentErrorRate - (currentErrorRate / 2.0D);

                    double revealedX = this.target.m_20185_() + offsetX;
                    double revealedY = this.target.m_20186_() + offsetY;
                    double revealedZ = this.target.m_20189_() + offsetZ;

                    // Only a mastered caster also learns the target's dimension id; others get the
                    // coordinates alone.
                    if (instance.isMastered(player)) {
                        player.m_213846_(Component.m_237113_(
                                String.format("Target found at: X=%.2f, Y=%.2f, Z=%.2f in %s",
                                        revealedX, revealedY, revealedZ, this.target.f_19853_.m_46472_().m_135782_().toString())));
                    } else {
                        player.m_213846_(Component.m_237113_(
                                String.format("Target is approximately at: X=%.2f, Y=%.2f, Z=%.2f",
                                        revealedX, revealedY, revealedZ)));
                    }

                    // Mastery and the cooldown of 600 are given only on a successful reveal; a
                    // name miss or an immune target gives neither.
                    addMasteryPoint(instance, player);
                    instance.setCoolDown(600);
                } else {
                    player.m_213846_(Component.m_237113_("The target is immune to scrying!"));
                }
            } else {
                player.m_213846_(Component.m_237113_("No player found with that name!"));
            }
        } else {
            player.m_213846_(Component.m_237113_("You must hold an item with the player's name in your main hand!"));
        }
    }

    private Player getPlayerByName(String itemName, Player player) {
        ServerLevel world = (ServerLevel) player.f_19853_;
        // Searches every online player on the server, not just the caster's level, and returns the
        // first name that matches ignoring case, or null if none does.
        for (ServerPlayer onlinePlayer : world.m_7654_().m_6846_().m_11314_()) {
            if (onlinePlayer.m_7755_().getString().equalsIgnoreCase(itemName)) {
                return onlinePlayer;
            }
        }
        return null;
    }

    /**
     * Static, so it needs only a server level and the player to animate.
     */
    public static void playScryingAnimation(ServerLevel level, Player player) {
        PlayerAnimAPI.playPlayerAnim(level, player, SCRYING_ANIMATION);
    }

}
