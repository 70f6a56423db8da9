package com.github.ZenneZa.TensuraEldritch.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class ChaosStrikes  extends Skill {
    private static final double MAX_DAMAGE = 500.0; // Maximum extra damage
    private static final double MAX_EP = 5_000_000; // EP cap for scaling damage
    private static final double PRECENT_COST = 1;
    /** True while the bonus hit is dealt, so the bonus, which is also this attacker's hit, earns none. */
    private boolean striking = false;

    public ChaosStrikes() {
        super(SkillType.INTRINSIC);
    }

    @Override
    public double getObtainingEpCost() {
        return 5000;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/intrinsic/chaos_strikes.png");
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {

    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {

    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent event) {
        if (instance.isToggled() && !striking) {
            // The cast to Player assumes the attacker is a player; a non-player attacker with this
            // skill toggled would throw.
            double baseMagicule = TensuraPlayerCapability.getBaseMagicule((Player) attacker);
            // The cost is one hundredth of base magicule, clamped to 5,000..1,000,000; a base of
            // 200,000,000 gives 1,000,000.
            double cost = Math.max(5000, Math.min((baseMagicule / 100), 1_000_000));
            double currentMagicule = TensuraPlayerCapability.getMagicule((Player) attacker);
            // With too little magicule the hit deals no extra damage and nothing is drained.
            if (currentMagicule >= cost) {
                TensuraPlayerCapability.setMagicule((Player) attacker, currentMagicule - cost);
                String damageType = rollDamageType();
                double scaledDamage = calculateDamageScaling(event.getEntity());
                // The bonus is a separate hurt call on the target, so it is applied in addition to
                // the original hit's damage, once the hurt invulnerability that hit just gave is
                // cleared; else it would absorb all of the bonus but its excess over the hit.
                event.getEntity().f_19802_ = 0;
                striking = true;
                event.getEntity().m_6469_(TensuraDamageSources.elementalAttack(damageType, attacker, false), (float) scaledDamage);
                striking = false;
            }
        }
    }

    private String rollDamageType() {
        // List of possible damage types
        String[] damageTypes = {
                "tensura.dark_damage",
                "tensura.fire_damage",
                "tensura.wind_damage",
                "tensura.water_damage",
                "tensura.gravity_damage",
                "tensura.light_damage",
                "tensura.lightning_damage",
                "tensura.spatial_damage"
        };
        Random random = new Random();
        // Each of the eight types is equally likely per hit.
        return damageTypes[random.nextInt(damageTypes.length)];
    }

    private double calculateDamageScaling(LivingEntity target) {
        double targetEP = TensuraEPCapability.getEP(target);
        // Damage grows linearly with target EP and caps at 500; a target with 1,000,000 EP takes
        // 100, one with 5,000,000 or more takes 500.
        return Math.min(MAX_DAMAGE, (targetEP / MAX_EP) * MAX_DAMAGE); // Scale damage based on target's EP
    }
}
