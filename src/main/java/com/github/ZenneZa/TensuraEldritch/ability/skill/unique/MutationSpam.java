/*
 * While the skill is toggled, each damage event on the entity is cut by the resistance stored for
 * that damage type, and then that resistance grows. The values are kept in the entity's persistent
 * data, with at most three damage types tracked. onPressed does nothing in any mode.
 */
package com.github.ZenneZa.TensuraEldritch.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.LinkedList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public class MutationSpam extends Skill {

    public MutationSpam() {
        super(SkillType.UNIQUE);
    }

    /**
     * Key of the compound in persistent data that maps damage-source ids to resistance fractions.
     */
    private static final String RESISTANCE_TAG = "mutation_resistance";
    private static final int MAX_RESISTANCES = 3;
    private static final double INITIAL_RESISTANCE = .1;
    private static final double INCREMENT = .05;
    /**
     * The cap is reached on the ninth hit of one type: 0.1 + 8 × 0.05 = 0.5.
     */
    private static final double MAX_RESISTANCE = 0.5;

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuraeldritch", "textures/skill/unique/mutation.png");
    }

    private final int numModes = 3;

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public int modes() {
        return numModes;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 1 -> 200;
            case 2 -> 500;
            case 3 -> 1000;
            default -> 0;
        };
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) return instance.getMode() == 1 ? 3 : instance.getMode() - 1;
        else return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
    }

    @Override
    public Component getModeName(int curMode) {
        return switch (curMode) {
            case 1 -> Component.m_237115_("tensuraeldritch.skill.mode.mutation.majin");
            case 2 -> Component.m_237115_("tensuraeldritch.skill.mode.mutation.dimension");
            case 3 -> Component.m_237115_("tensuraeldritch.skill.mode.mutation.essence");
            default -> Component.m_237119_();
        };
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingDamageEvent event) {
        if (!(instance.isToggled())) return;

        LivingEntity entity = event.getEntity();
        // The damage source's id string is the key for its resistance.
        String damageType = event.getSource().m_19385_();
        CompoundTag tag = entity.getPersistentData();

        // Load existing resistance tag
        CompoundTag resistances = tag.m_128469_(RESISTANCE_TAG);
        // A copy of the keys taken before any change, used for eviction below.
        List<String> keys = new LinkedList<>(resistances.m_128431_());

        // Apply resistance
        double resistance = resistances.m_128459_(damageType);
        // The stored value is applied before it grows, so the first hit of a new type is not
        // reduced and the second is cut by 10%.
        if (resistance > 0) {
            double reducedDamage = event.getAmount() * (1 - resistance);
            event.setAmount((float) reducedDamage);
        }

        // Update resistance
        double newResistance;
        if (resistances.m_128441_(damageType)) {
            double currentResistance = resistances.m_128459_(damageType);
            newResistance = Math.min(currentResistance + INCREMENT, MAX_RESISTANCE);
            resistances.m_128347_(damageType, newResistance);
        } else {
            // With three types already tracked, a new type drops whichever key the tag's key set
            // yields first; nothing here records which type was added earliest.
            if (keys.size() >= MAX_RESISTANCES) {
                resistances.m_128473_(keys.get(0));
            }
            newResistance = INITIAL_RESISTANCE;
            resistances.m_128347_(damageType, newResistance);
        }

        // Save updated tag
        tag.m_128365_(RESISTANCE_TAG, resistances);

        // Every damage event while toggled sends this message to a player, even when the value is
        // already at the cap.
        if (entity instanceof ServerPlayer player) {
            player.m_213846_(Component
                    .m_237113_("Gained resistance to " + damageType + " (" + (newResistance * 100) + "%)")
                    .m_130938_(style -> style.m_178520_(65280)));
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        switch (instance.getMode()) {
            default -> {

            }
        }
    }
}
