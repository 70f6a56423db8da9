/*
 * Defines a unique skill with three cycling modes, each with its own magicule cost, which
 * onPressed dispatches to after a magicule check. Arcane pact binds a targeted entity to the
 * caster as its permanent and temporary owner. It raises the target's EP, lowers the caster's
 * current EP by the same bonus, and records that bonus in the skill instance's tag under the
 * target's UUID string so that breaking the pact can take it back. Soul strike deals spiritual
 * damage to a targeted entity. When a bound entity is attacked by its permanent owner, its
 * ownership and name are cleared and the attack is cancelled.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class PactMaster extends Skill {

    private final int numModes = 3;
    @Override
    public int modes() {return numModes;}

    public PactMaster() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/unique/pact_master.png");
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int currentMode = instance.getMode();
        if (reverse) {
            return currentMode == 1 ? 3 : currentMode - 1;
        }
        return currentMode == 3 ? 1 : currentMode + 1;
    }

    @Override
    public Component getModeName(int curMode) {
        return switch (curMode) {
            case 1 -> Component.m_237115_("tensuraeldritch.skill.mode.pact_master.binding_chains");
            case 2 -> Component.m_237115_("tensuraeldritch.skill.mode.pact_master.arcane_pact");
            case 3 -> Component.m_237115_("tensuraeldritch.skill.mode.pact_master.soul_strike");
            // Any mode outside 1 to 3 falls back to Component.m_237119_().
            default -> Component.m_237119_();
        };
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Modes 1, 2 and 3 cost 500, 2000 and 10 magicules; any other mode costs nothing.
        return switch (instance.getMode()) {
            case 1 -> 500;
            case 2 -> 2000;
            case 3 -> 10;
            default -> 0;
        };
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();
        // Attacker is null when the source's entity is not a LivingEntity, so such damage leaves
        // the bond untouched.
        LivingEntity attacker = event.getSource().m_7639_() instanceof LivingEntity
                ? (LivingEntity) event.getSource().m_7639_() : null;

        if (attacker != null) {
            // An attack from the permanent owner breaks the bond and is cancelled
            TensuraEPCapability.getFrom(entity).ifPresent(given -> {
                ITensuraEPCapability cap = (ITensuraEPCapability) given;
                if (attacker.m_20148_().equals(cap.getPermanentOwner())) {
                    // The name is cleared along with both owners, which the pact-breaking branch
                    // in ArcanePact does not do.
                    cap.setName(null);
                    cap.setTemporaryOwner(null);
                    cap.setPermanentOwner(null);
                    event.setCanceled(true);
                }
            });
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Returns before any mode runs when SkillHelper.outOfMagicule reports a shortfall, so no
        // mastery point is given in that case.
        if (SkillHelper.outOfMagicule(entity, instance)) return;

        switch (instance.getMode()) {
            case 1 -> BindingChains(instance, entity);
            case 2 -> ArcanePact(instance, entity);
            case 3 -> SoulStrike(instance, entity);
        }

        // Reached after every mode, even when the chosen mode returned early for lack of a target.
        addMasteryPoint(instance, entity);
    }

    private void BindingChains(ManasSkillInstance instance, LivingEntity entity) {
    }

    private void ArcanePact(ManasSkillInstance instance, LivingEntity caster) {
        if (caster.f_19853_.m_5776_()) return;

        // A missing target, or the caster targeting itself, ends the call with no effect and no
        // cooldown.
        LivingEntity target = SkillHelper.getTargetingEntity(caster, 10, false);
        if (target == null || target == caster) return;

        // The tag maps each subordinate's UUID string to the EP bonus it was given, and this entry
        // is the only link between the make and break branches.
        CompoundTag tag = instance.getOrCreateTag();
        String targetUUID = target.m_20148_().toString();

        if (caster.m_6047_()) {
            // BREAK PACT MODE
            TensuraEPCapability.getFrom(target).ifPresent(given -> {
                ITensuraEPCapability cap = (ITensuraEPCapability) given;
                UUID owner = cap.getPermanentOwner();

                // Only the recorded permanent owner can break the pact. Ownership is cleared even
                // when no bonus entry exists, and in that case the target keeps its raised EP.
                if (owner != null && owner.equals(caster.m_20148_())) {
                    if (tag.m_128441_(targetUUID)) {
                        // Removes exactly the stored bonus: a target given 5,000 and now at 55,000
                        // EP drops to 50,000. The entry is then deleted, so the bonus cannot be
                        // taken twice.
                        double epBonus = tag.m_128459_(targetUUID);
                        cap.setEP(target, cap.getEP() - epBonus);
                        tag.m_128473_(targetUUID);
                    } else {
                        caster.m_213846_(Component.m_237113_("Bonus data for this subordinate is missing."));
                    }

                    cap.setPermanentOwner(null);
                    cap.setTemporaryOwner(null);
                    caster.m_213846_(Component.m_237113_("Subordinate removed."));
                } else {
                    caster.m_213846_(Component.m_237113_("Target is not your subordinate."));
                }
            });

        } else {
            // MAKE PACT MODE
            TensuraEPCapability.getFrom(target).ifPresent(given -> {
                ITensuraEPCapability targetCap = (ITensuraEPCapability) given;
                // Any entity that already has a permanent owner is refused, including one already
                // bound to this caster, so a bonus is never stacked.
                if (targetCap.getPermanentOwner() != null) {
                    caster.m_213846_(Component.m_237113_("Target cannot be subordinated."));
                    return;
                }

                // The bonus is 10% of the target's EP before the raise, capped at 100,000. For
                // example, 50,000 EP gives 5,000, while 2,000,000 EP gives 100,000 rather than
                // 200,000.
                double epBonus = Math.min(targetCap.getEP() * 0.10, 100000);

                targetCap.setEP(target, targetCap.getEP() + epBonus);
                targetCap.setPermanentOwner(caster.m_20148_());
                targetCap.setTemporaryOwner(caster.m_20148_());

                tag.m_128347_(targetUUID, epBonus);
                TensuraEPCapability.getFrom(caster).ifPresent(casterGiven -> {
                    ITensuraEPCapability casterCap = (ITensuraEPCapability) casterGiven;
                    double casterEP = casterCap.getCurrentEP();
                    // The caster pays the bonus from current EP, not from total EP.
                    casterCap.setCurrentEP(caster, casterEP - epBonus);
                });
                caster.m_213846_(Component.m_237113_("Subordinate created successfully."));
                // The cooldown is set only after a successful pact; breaking a pact leaves the
                // cooldown unchanged.
                instance.setCoolDown(60);
            });
        }
    }


    private void SoulStrike(ManasSkillInstance instance, LivingEntity entity) {
        if (entity.f_19853_.m_5776_()) return;

        // Soul strike reaches twice as far as arcane pact and, unlike it, does not exclude the
        // caster as a target.
        LivingEntity target = SkillHelper.getTargetingEntity(entity, 20, false);
        if (target == null) return;

        // Mastery doubles the damage from 25 to 50 and, below, cuts the cooldown from 5 to 2.
        double damage = instance.isMastered(entity) ? 50 : 25;
        float floatDamage = (float) damage;
        DamageSourceHelper.directSpiritualHurt(target, entity, floatDamage);

        double coolDown = instance.isMastered(entity) ? 2 : 5;
        instance.setCoolDown((int) coolDown);
    }
}
