/*
 * Defines a unique skill with three modes that nextMode cycles through, each choosing a different
 * action when the skill is pressed. A press does nothing if SkillHelper reports the user out of
 * magicules. Otherwise mode 1 teleports the user along their look direction and mode 3 sets off an
 * explosion scaled by the user's health, with damage that falls off with distance. Both modes set
 * a cooldown that mastery halves and award a mastery point.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;

public class VoidBreaker extends Skill {
    private final double learnCost = 4.0;
    /**
     * Mode count used both by modes() and as the wrap point in nextMode.
     */
    private final int numModes = 3;

    @Override
    public double getObtainingEpCost() {
        return 75000.0;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/unique/void_breaker.png");
    }

    public VoidBreaker() {
        super(SkillType.UNIQUE);
    }

    @Override
    public int modes() {
        return this.numModes;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int currentMode = instance.getMode();
        if (reverse)
            return currentMode == 1 ? this.numModes : currentMode - 1;
        return currentMode == this.numModes ? 1 : currentMode + 1;
    }
    /**
     * Returns a translatable name for each mode and an empty component for any other number.
     */
    public Component getModeName(int curMode) {
        MutableComponent name;
        switch (curMode) {
            case 1:
                name = Component.m_237115_("tensuraeldritch.skill.mode.void_breaker.void_step");
                break;
            case 2:
                name = Component.m_237115_("tensuraeldritch.skill.mode.void_breaker.null_sphere");
                break;
            case 3:
                name = Component.m_237115_("tensuraeldritch.skill.mode.void_breaker.final_breath");
                break;
            default:
                name = Component.m_237119_();
                break;
        }
        return name;
    }
    /*
     1. ⚡500
     2. ⚡1000
     3. ⚡5000
     Void Breaker costs.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 1 -> 500.0;
            case 2 -> 1000.0;
            case 3 -> 5000.0;
            default -> 0.0;
        };
    }
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {

        // With too few magicules the press is ignored entirely: no action, no cooldown and no
        // mastery point.
        if (SkillHelper.outOfMagicule(entity, instance)){
            return;
        }
        switch (instance.getMode()) {
            case 1 -> { // Void Step
                double distance;
                // Mastery doubles the reach from 25 to 50 blocks.
                if (instance.isMastered(entity))
                    distance = 50.0;
                else {
                    distance = 25.0;
                }
                double lookX = entity.m_20154_().f_82479_;
                double lookY = entity.m_20154_().f_82480_;
                double lookZ = entity.m_20154_().f_82481_;

                // Dividing by the length makes the jump exactly distance blocks long; for example,
                // looking level along +X while unmastered gives a target 25 blocks ahead.
                double magnitude = Math.sqrt(lookX * lookX + lookY * lookY + lookZ * lookZ);
                double normalizedLookX = lookX / magnitude;
                double normalizedLookY = lookY / magnitude;
                double normalizedLookZ = lookZ / magnitude;

                double targetX = entity.m_20185_() + normalizedLookX * distance;
                double targetY = entity.m_20186_() + normalizedLookY * distance;
                double targetZ = entity.m_20189_() + normalizedLookZ * distance;

                // Starts the search slightly above the aimed height.
                targetY += 0.1;

                // Raises the target one block at a time until the target block and the one above
                // it both pass the level check, leaving room for a two-block-tall body. After ten
                // failed checks the search stops 10.1 blocks above the aimed point and the
                // teleport goes there anyway.
                int maxChecks = 10;
                for (int i = 0; i < maxChecks; i++) {
                    if (entity.f_19853_.m_46859_(new BlockPos(targetX, targetY, targetZ)) &&
                            entity.f_19853_.m_46859_(new BlockPos(targetX, targetY + 1.0, targetZ))) {
                        break;
                    }
                    targetY += 1.0;
                }

                // The sound plays at the starting position because it is issued before the move.
                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), net.minecraft.sounds.SoundEvents.f_11852_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);

                entity.m_6021_(targetX, targetY, targetZ);

                // Mastery halves the cooldown from 10 to 5.
                if (instance.isMastered(entity))
                    instance.setCoolDown(5);
                else
                    instance.setCoolDown(10);

                addMasteryPoint(instance, entity);
                return;
            }
            case 2 -> { // Null Sphere
                // UNFINISHED! Needs rework.
                double masteryMulti = instance.isMastered(entity) ? 4.0 : 1.0;

                double skillMulti = 0.0;
                if (!SkillUtils.isSkillMastered(entity, ExtraSkills.SPATIAL_MANIPULATION.get())) {
                    if (!SkillUtils.isSkillMastered(entity, ExtraSkills.SPATIAL_DOMINATION.get()))
                        skillMulti = 4.0;
                    else
                        skillMulti = 2.0;
                }
                if (!entity.f_19853_.f_46443_ && entity.f_19853_ instanceof ServerLevel) {
                    entity.m_213846_(Component.m_237113_("Coming Soon"));
                    // Stub
                }
                if (instance.isMastered(entity)) {
                    instance.setCoolDown(0);
                } else {
                    instance.setCoolDown(0);
                }
                return;
            }
            case 3 -> { // Final Breath
                // Uses current health, so lower health gives a smaller blast. Example: 20 health
                // unmastered gives 100 + ln(21)*33.33 ≈ 201, capped at 150. Mastery multiplies the
                // log term by 1.5.
                double currentHealth = entity.m_21223_();
                // Mastery makes the cap come sooner. Unmastered, ln(1+h)*33.33 passes 50 above
                // roughly 3.5 health, so 2 health gives about 136.6. Mastered, the same 2 health
                // already reaches the 150 cap.
                double expoMulti = instance.isMastered(entity) ? 1.5 : 1.0;
                float explosionPower = (float) Math.min(100.0 + Math.log1p(currentHealth) * (33.33 * expoMulti), 150.0);
                float finalBoom = explosionPower;
                // The damage below is dealt with this space-attack source.
                DamageSource spaceAttack = TensuraDamageSources.elementalAttack("tensura.space_attack", entity, true);
                // The explosion and damage happen only in a ServerLevel; the code after this
                // block, including the cooldown, runs on either side.
                if (!entity.f_19853_.f_46443_ && entity.f_19853_ instanceof ServerLevel serverLevel) {
                    double explosionX = entity.m_20185_();
                    double explosionY = entity.m_20186_();
                    double explosionZ = entity.m_20189_();
                    // The explosion power doubles as the damage radius, so at the 150 cap both the
                    // blast and the damage reach 150 blocks.
                    double radius = finalBoom;
                    serverLevel.m_46511_(entity, explosionX, explosionY, explosionZ, (float) radius,
                            Explosion.BlockInteraction.DESTROY);
                    // At the 150 cap this is 4999.5, the damage a target at the exact centre would
                    // take.
                    float maxDamage = (float) (finalBoom * 33.33);
                    // The bounding box grown by the radius is a box, so its corners reach past the
                    // radius; the distance test below drops those targets.
                    serverLevel.m_6249_(entity, entity.m_20191_().m_82400_(radius),
                            target -> target instanceof LivingEntity).forEach(target -> {
                        double distanceToEntity = Math
                                .sqrt(target.m_20275_(explosionX, explosionY, explosionZ));
                        if (distanceToEntity <= radius) {
                            // Damage falls linearly to zero at the edge; for example, a target 75
                            // blocks away in a 150 radius takes about 2499.75.
                            float damage = (float) ((1.0D - distanceToEntity / radius) * maxDamage);
                            target.m_6469_(spaceAttack, damage);
                        }
                    });
                }
                entity.m_6074_();
                // Mastery halves the cooldown from 4000 to 2000.
                if (instance.isMastered(entity)) {
                    instance.setCoolDown(2000);
                } else {
                    instance.setCoolDown(4000);
                }
                addMasteryPoint(instance, entity);
                return;
            }
        }
    }
}
