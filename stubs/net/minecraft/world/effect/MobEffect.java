// Stand-in for the game: an effect type, with the attribute modifiers it applies and the items that cure it.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final List<Attribute> attributes = new ArrayList<>();
    private final List<AttributeModifier> modifiers = new ArrayList<>();

    public MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** isBeneficial */
    public boolean m_19486_() {
        return category == MobEffectCategory.BENEFICIAL;
    }

    /** getCategory */
    public MobEffectCategory m_19483_() {
        return category;
    }

    /** addAttributeModifier: applied with amount x (amplifier + 1) while the effect lasts */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributes.add(attribute);
        modifiers.add(new AttributeModifier(UUID.fromString(uuid), uuid, amount, operation));
        return this;
    }

    /** isDurationEffectTick */
    public boolean m_6584_(int duration, int amplifier) {
        // This is always false here, where the game's is true on a period for regeneration, poison
        // and wither and on every tick for hunger.
        return false;
    }

    public List<ItemStack> getCurativeItems() {
        return List.of(new ItemStack(Items.MILK_BUCKET));
    }

    public void addAttributeModifiers(LivingEntity entity, int amplifier) {
        for (int i = 0; i < attributes.size(); i++) {
            AttributeModifier m = modifiers.get(i);
            // The game skips an attribute the entity lacks; here a null instance throws.
            AttributeInstance instance = entity.m_21051_(attributes.get(i));
            instance.m_22120_(m.getId());
            instance.m_22125_(new AttributeModifier(m.getId(), m.getName(), m.getAmount() * (amplifier + 1), m.getOperation()));
        }
    }

    public void removeAttributeModifiers(LivingEntity entity) {
        for (int i = 0; i < attributes.size(); i++) {
            entity.m_21051_(attributes.get(i)).m_22120_(modifiers.get(i).getId());
        }
    }
}
