/*
 * Defines a toggleable unique skill with two pressed modes that gamble on mob effects. While it is
 * toggled on, a player holds a long effect, and onTick raises a counter in the skill's tag that
 * grants mastery on every sixth count. Pressing first runs the magicule check. Mode 1 rolls a
 * twenty-sided outcome that strips effects and grants boons or penalties. Mode 2 applies a fixed
 * burst of effects plus a crit-chance modifier that scheduled callbacks change in two later
 * stages. Each mode sets the cooldown from its own random formula, and onPressed then adds a
 * mastery point.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.unique;

import com.github.ZenneZa.TensuraEldritch.TensuraEldritchAddon;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

public class DiceDiceDice extends Skill {
    /**
     * Identifies the crit-chance modifier in every Rule of Cool stage. Because all stages share
     * this one UUID, each stage can remove the previous one before adding its own.
     */
    private static final UUID CRIT_CHANCE_UUID = UUID.fromString("f9b2b8b1-8d60-47f5-9259-513d44d9cc22");
    private static final UUID uuid2 = UUID.fromString("63ea8a43-52ae-449b-8200-d1ae44c3fa86");
    private final double learnCost = 4.0;
    /**
     * Drives both modes() and the wrap-around in nextMode. getModeName, magiculeCost and onPressed
     * still switch on the literal values 1 and 2, so changing this alone adds no behaviour.
     */
    private final int numModes = 2; // Set the number of modes (1 = roll, 2 = cool)

    @Override
    public double getObtainingEpCost() {
        return 75000;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/unique/dicedicedice.png");
    }

    public DiceDiceDice() {
        super(SkillType.UNIQUE);
    }

    @Override
    public int modes() {
        return numModes;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking is gated on the toggle, so the activatedTimes counter only advances while the
        // skill is on.
        return instance.isToggled();
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Gain mastery every sixth tick while active
        CompoundTag tag = instance.getOrCreateTag();
        // The stored count is read before the increment, so mastery lands on counts 0, 6, 12 and
        // so on, which is one point per six ticks.
        int time = tag.m_128451_("activatedTimes");
        if (time % 6 == 0)
            addMasteryPoint(instance, entity);

        // The count is written back to the same tag on every tick, so it carries over from one
        // tick to the next.
        tag.m_128405_("activatedTimes", time + 1);
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
    if (entity instanceof Player player) {
        // The effect lasts Integer.MAX_VALUE ticks at amplifier 14, which in practice means for as
        // long as the toggle stays on. Holders that are not players get nothing.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, Integer.MAX_VALUE, 14));
    }
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player player) {
            // Removes the same effect type that onToggleOn applied, so the near-endless duration
            // ends with the toggle.
            player.m_21195_(MobEffects.f_19621_);
        }
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            // With two modes, going forward turns 1 into 2 and 2 back into 1. Going in reverse
            // from 1 wraps to numModes, which is 2 here.
            return instance.getMode() == 1 ? numModes : instance.getMode() - 1;
        } else {
            return instance.getMode() == numModes ? 1 : instance.getMode() + 1;
        }
    }

    @Override
    public Component getModeName(int curMode) {
        MutableComponent name;
        switch (curMode) {
            case 1 -> name = Component.m_237115_("tensuraeldritch.skill.mode.dice_dice_dice.roll_the_dice");
            case 2 -> name = Component.m_237115_("tensuraeldritch.skill.mode.dice_dice_dice.rule_of_cool");
            // Any mode outside 1 and 2 gets an empty name instead of a translation key.
            default -> name = Component.m_237119_();
        }
        return name;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        // Mode 2 costs twice as much as mode 1. Unknown modes cost nothing, and onPressed then
        // runs nothing for them.
        switch (instance.getMode()) {
            case 1 -> cost = 500;
            case 2 -> cost = 1000;
            default -> cost = 0;
        }
        return cost;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // These will determine the abilities for each modes
        if (SkillHelper.outOfMagicule(entity, instance)) {
            // Returning here, before any mode runs, means a failed magicule check sets no cooldown
            // and adds no mastery.
            return;
        }

        // Each branch adds mastery after its action, while the action itself sets the cooldown.
        switch (instance.getMode()) {
            case 1 -> {
                rollTheDice(instance, entity);
                addMasteryPoint(instance, entity);
            }
            case 2 -> {
                activateRuleOfCool(instance, entity);
                addMasteryPoint(instance, entity);
            }
        }
    }

       /**
        * Applies the effects for one roll, reports the result in chat on the server, and then
        * replaces the cooldown. It adds no mastery itself; onPressed does that.
        */
       private void rollTheDice(ManasSkillInstance instance, LivingEntity entity) {
    // The branches split the roll: 1 is a critical fail, 20 a critical success, 2 to 9 a fail and
    // 10 to 19 a success. For example, a 14 gives f_19596_ at amplifier 4 and f_19600_ at
    // amplifier 14.
    int roll = entity.m_217043_().m_188503_(20) + 1; // Roll a D20
    String resultMessage;
    switch (roll) {
        case 1: // Critical Fail
            // Remove beneficial effects
            for (var effect : new ArrayList<>(entity.m_21220_())) {
                // Loops over a copy of the active effects, so removing entries inside the loop
                // does not change the collection being walked. Only effects that pass the m_19486_
                // check are removed.
                if (effect.m_19544_().m_19486_()) {
                    entity.m_21195_(effect.m_19544_());
                }
            }
            // The penalties are added after the strip, so the loop never sees them.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 2)); // 10 seconds
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 200, 5)); // 10 seconds
            resultMessage = "Critical Fail! You rolled a 1.";
            break;

        case 20: // Critical Success
            // Remove harmful effects
            for (var effect : new ArrayList<>(entity.m_21220_())) {
                // Mirrors the fail branch with the same copy-then-remove loop, but this time it
                // drops the effects that fail the m_19486_ check.
                if (!effect.m_19544_().m_19486_()) {
                    entity.m_21195_(effect.m_19544_());
                }
            }
            // The four rewards come after the cleanup loop, so that loop cannot remove them.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 600, 20)); // 30 seconds
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 5)); // 10 seconds
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19616_, 200, 10)); // 10 seconds
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 600, 1)); // 30 seconds
            resultMessage = "Critical Success! You rolled a 20.";
            break;

        default: // Normal roll
            // Only rolls from 2 to 19 reach this branch, so the fail side covers 2 to 9 and the
            // success side covers 10 to 19.
            if (roll < 10) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 5)); // 10 seconds
                resultMessage = "Fail! You rolled a " + roll + ".";
            } else {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 4)); // 10 seconds
                // The amplifier rises with the roll, from 10 at a roll of 10 up to 19 at a roll of
                // 19.
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, roll)); // Amplifier equal to roll for 10 seconds
                resultMessage = "Success! You rolled a " + roll + ".";
            }
            break;
    }
    // The message is sent only when f_46443_ is false and the level is a ServerLevel, while the
    // effects above are applied on either side.
    if (!entity.f_19853_.f_46443_ && entity.f_19853_ instanceof ServerLevel) {
        entity.m_213846_(Component.m_237113_(resultMessage)
                .m_130938_(style -> style.m_178520_(0xCED1).m_131136_(true)));
    }

            // Replaces any cooldown set earlier; calculateRollCooldown gives 11..30.
         instance.setCoolDown(calculateRollCooldown()); // Set a random cooldown

}

/**
 * Applies four 1200-tick effects at once, sets the cooldown and schedules a block tick. It then
 * starts a crit-chance sequence that changes stage twice over the next 1800 ticks.
 */
private void activateRuleOfCool(ManasSkillInstance instance, LivingEntity entity) {
    // Same server-only guard as the roll message. The effects below are applied regardless of it.
    if (!entity.f_19853_.f_46443_ && entity.f_19853_ instanceof ServerLevel) {
        entity.m_213846_(Component.m_237113_("Your dance with fate has begun. Use it wisely")
                .m_130938_(style -> style.m_178520_(0xCED1).m_131136_(true)));
    }
    // Apply powerful effects for 60 seconds
    entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 1200, 10));

    entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 1200, 5));

    entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 1200, 15));

    entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 1200, 100));
    // Raise critical chance
    AttributeInstance critChance = entity.m_21051_(ManasCoreAttributes.CRIT_CHANCE.get());
    if (critChance != null) {
        // Stage one adds a flat 100 to crit chance for the first 600 ticks.
        AttributeModifier critChanceModifier = new AttributeModifier(CRIT_CHANCE_UUID, "RuleOfCool", 100.0, AttributeModifier.Operation.ADDITION);
        // Removing by UUID first means a repeat activation replaces any modifier already held
        // under this id, including one left by a later stage, instead of colliding with it.
        critChance.m_22120_(CRIT_CHANCE_UUID);
        critChance.m_22125_(critChanceModifier);
    }
    // calculateCooldown gives a value between 20 and 300.
    instance.setCoolDown(calculateCooldown()); // Set a cooldown based on a random roll

    // Both BlockPos values are built from the entity's current coordinates. The tick is therefore
    // scheduled for whatever block sits at the entity's position, 1200 ticks ahead.
    entity.f_19853_.m_186460_(new BlockPos(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()), entity.f_19853_.m_8055_(new BlockPos(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())).m_60734_(), 1200); // Schedule a block tick

    // The swaps run later on the server thread, counted in server ticks. They change the
    // captured attribute instance even if the entity has died or logged out.
    TensuraEldritchAddon.runLater(600, () -> { // Wait for 30 seconds (600 ticks)
            // Swap the bonus for a multiplicative one
            if (critChance != null) {
                // Stage two, 600 ticks in, replaces the flat bonus with a 0.1 MULTIPLY_TOTAL
                // modifier under the same UUID.
                AttributeModifier critChanceModifier = new AttributeModifier(CRIT_CHANCE_UUID, "RuleOfCool", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
                critChance.m_22120_(CRIT_CHANCE_UUID);
                critChance.m_22125_(critChanceModifier);
            }

            // This call is nested inside the first callback, so it fires 1200 ticks after stage
            // two, which is 1800 ticks after activation.
            TensuraEldritchAddon.runLater(1200, () -> { // Wait for 60 seconds (1200 ticks)
            // Swap the bonus for a small flat one
            if (critChance != null) {
                // Stage three leaves a flat bonus of 0.5, and no further stage follows it in this
                // method.
                AttributeModifier critChanceModifier = new AttributeModifier(CRIT_CHANCE_UUID, "RuleOfCool", 0.5, AttributeModifier.Operation.ADDITION);
                critChance.m_22120_(CRIT_CHANCE_UUID);
                critChance.m_22125_(critChanceModifier);
            }
            });
    });
   
}
/**
 * Draws the cooldown for Rule of Cool from the product of two random dice.
 */
private int calculateCooldown() {
    // Roll a D10 and a D30 and multiply their results to get a random number between 1 and 300
    int d10 = (int) (Math.random() * 10) + 1;
    int d30 = (int) (Math.random() * 30) + 1;
    // Because Math.random() is always below 1, d10 is 1 to 10 and d30 is 1 to 30, so their product
    // runs from 1 to 300. For example, 4 times 25 gives 100, while 3 times 5 gives 15, which is
    // then raised to 20.
    int cooldown = d10 * d30;

    // Ensure the cooldown is within the desired range (e.g., 20-300)
    if (cooldown < 20) {
        cooldown = 20;
    } else if (cooldown > 300) {
        cooldown = 300;
    }

    return cooldown;
}
/**
 * Draws the cooldown that rollTheDice uses.
 */
private int calculateRollCooldown() {
    // Roll a D2 and a D10, multiply their results and add 10
    int d2 = (int) (Math.random() * 2) + 1;
    int d10 = (int) (Math.random() * 10) + 1;
    // d2 is 1 or 2 and d10 is 1 to 10. For example, 2 times 7 plus 10 gives 24.
    return d2 * d10 + 10;
}


}
