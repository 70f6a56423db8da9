/*
 * A toggleable unique skill with three modes: two held modes, Shadowmeld and Voidsnare, and a
 * pressed area cast, Eclipse. While the skill is toggled, each hit the holder lands adds spiritual
 * damage scaled by the holder's spiritual health, unless the target has more than twice the
 * holder's EP. onTick counts calls in the instance tag to grant mastery at a fixed rate. onHeld
 * re-checks magicule every 20 held ticks and then runs the held mode's effect. Eclipse hands out
 * its area effects and cooldown through onPressed.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LightLayer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class Umbra extends Skill {
    public Umbra() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch","textures/skill/unique/umbra.png");
    }

    private final int numModes = 3;

    private static final UUID SPEED_DEBUFF_UUID = UUID.fromString("00000000-0000-0000-0000-000000000001");

    /**
     * The toggle state gates the bonus damage in onDamageEntity.
     */
    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public int modes() {
        return numModes;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // The counter lives in the instance tag and starts at 0, so calls 0, 6, 12, … each add one
        // mastery point.
        CompoundTag tag = instance.getOrCreateTag();
        int time = tag.m_128451_("activatedTimes");
        if(time % 6 == 0){
            addMasteryPoint(instance,entity);
        }
        tag.m_128405_("activatedTimes",time+1);
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent e) {
        // Example: with holder EP 1000, a target with EP 2500 gets no bonus. A target with EP 1500
        // takes 1% of the holder's spiritual health, so 3 when that is 300.
        if (instance.isToggled()) {
            LivingEntity target = e.getEntity();

            // Check if the target's EP is more than double the user's EP
            if (TensuraEPCapability.getEP(target) > TensuraEPCapability.getEP(entity) * 2) {
                return;
            }

            // If not, apply spiritual damage as usual
            double damage = TensuraEPCapability.getSpiritualHealth(entity) * 0.01;
            DamageSourceHelper.directSpiritualHurt(target, entity, (float) damage);
        }
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Modes 1 and 2 are charged through onHeld's check every 20 held ticks, and mode 3 through
        // onPressed, so any other mode costs 0.
        return switch (instance.getMode()) {
            case 1 -> 500;
            case 2 -> 1000;
            case 3 -> 10000.0;
            default -> 0;
        };
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? numModes : instance.getMode() - 1;
        }
        return instance.getMode() == numModes ? 1 : instance.getMode() + 1;
    }

    @Override
    public Component getModeName(int curMode) {
        return switch (curMode) {
            case 1 -> Component.m_237115_("tensuraeldritch.skill.mode.umbra.shadowmeld");
            case 2 -> Component.m_237115_("tensuraeldritch.skill.mode.umbra.voidsnare");
            case 3 -> Component.m_237115_("tensuraeldritch.skill.mode.umbra.eclipse");
            default -> Component.m_237119_();
        };
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Tick 0 also passes the modulo test, so the check runs as the hold starts. Returning
        // false ends the hold when magicule runs out.
        if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(entity, magiculeCost(entity, instance))) {
            return false;
        }
        int mode = instance.getMode();
        if (mode == 1) {
            // The heldTicks > 0 guard skips tick 0, so Shadowmeld gives one mastery point per 100
            // held ticks.
            if (heldTicks % 100 == 0 && heldTicks > 0) {
                addMasteryPoint(instance, entity);
            }
            BlockPos pos = entity.m_20183_();
            // Get the block light level at the entity's block position
            float lightLevel = entity.f_19853_.m_45517_(LightLayer.BLOCK, pos);


            // If the light level is below 0.2, apply stronger concealment.
            if (lightLevel < 0.2F) {
                // Effects last 5 ticks and are reapplied every held tick, so they stay on while
                // the key is held and lapse shortly after release.
                entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_CONCEALMENT.get(), 5, 3, false, false));
            } else {
                entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_CONCEALMENT.get(), 5, 2, false, false));
            }

            // This second effect is kept up the same way, at amplifier 5.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_,5,5,false,false));

            return true;
        }
        // VoidSnare
        if (mode == 2) {
            // Voidsnare acts once per 20 held ticks, which also gives a mastery point then, even
            // when no target is found.
            if (heldTicks % 20 == 0) {
                addMasteryPoint(instance, entity);
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 15, false);
                if (target != null) {
                    // Each pulse deals 5% of the holder's spiritual health, for example 15 from
                    // 300.
                    double shpDamage = TensuraEPCapability.getSpiritualHealth(entity) * 0.05;
                    DamageSourceHelper.directSpiritualHurt(target, entity, (float) shpDamage);
                    // The 30-tick effect outlasts the 20-tick pulse gap, so it stays on a target
                    // that is kept in sight while the key is held.
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 200));
                }
            }
            return true;
        }
        // Eclipse and any other mode have no held behavior of their own.
        return super.onHeld(instance, entity, heldTicks);
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Only Eclipse acts on press, while modes 1 and 2 work only while the key is held.
        if (instance.getMode() == 3) {
            if (SkillHelper.outOfMagicule(entity, instance)) return;
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12626_, SoundSource.PLAYERS, 1, 1);

            // Apply effects to all other living entities within a 10 block radius
            entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(10D),
                            e -> e != entity)
                    .forEach(target -> {
                        target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 1));

                        target.m_7292_(new MobEffectInstance(TensuraMobEffects.ANTI_SKILL.get(), 100, 0));
                    });
            // The cooldown is set only after a cast that passed the magicule check.
            instance.setCoolDown(40);
        }
    }
}
