// Stand-in for the game: a living entity with health, effects, attributes and the game's hurt rules.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health;
    private float lastHurt;
    private ItemStack mainHand = ItemStack.EMPTY;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.health = m_21233_();
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21051_(Attributes.MAX_HEALTH).getValue();
    }

    /** heal */
    public void m_5634_(float amount) {
        // No heal event is posted, unlike Forge, whose heal event can change or cancel the amount.
        if (health > 0) setHealth(health + amount);
    }

    /** kill */
    @Override
    public void m_6074_() {
        // Health is set straight to zero without going through hurt, its events or death handling,
        // unlike the game, where a living entity's kill deals out-of-world damage through hurt.
        health = 0;
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return health <= 0;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !m_21224_();
    }

    /** getMobType */
    public MobType m_6336_() {
        return MobType.UNDEFINED;
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return mainHand;
    }

    public void setMainHandItem(ItemStack stack) {
        this.mainHand = stack;
    }

    /** getAttribute: created on first use */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    /** addEffect with the entity that caused it */
    public boolean m_147207_(MobEffectInstance instance, Entity source) {
        // No effect events are posted and there is no check of whether the entity can be affected,
        // unlike Forge and the game, where undead, for example, ignore poison and regeneration.
        MobEffect effect = instance.m_19544_();
        MobEffectInstance old = effects.get(effect);
        if (old == null) {
            instance.setSource(source);
            effects.put(effect, instance);
            effect.addAttributeModifiers(this, instance.m_19564_());
            return true;
        }
        if (!old.update(instance)) return false;
        effect.addAttributeModifiers(this, old.m_19564_());
        return true;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        if (effects.remove(effect) == null) return false;
        effect.removeAttributeModifiers(this);
        return true;
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return effects.values();
    }

    /** getActiveEffectsMap */
    public Map<MobEffect, MobEffectInstance> m_21221_() {
        return effects;
    }

    /** Removes the effects that the item cures, as drinking milk does. */
    public void curePotionEffects(ItemStack curativeItem) {
        for (MobEffectInstance instance : new ArrayList<>(effects.values())) {
            if (instance.m_19544_().getCurativeItems().stream().anyMatch(s -> s.getItem() == curativeItem.getItem())) {
                m_21195_(instance.m_19544_());
            }
        }
    }

    /**
     * hurt: the attack event may cancel; for 10 ticks after a hit only the excess over the last
     * hit counts; the hurt event may change the amount.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike the game, armor, resistance and absorption never lower the amount, and reaching
        // zero health runs no death handling or death event.
        if (m_21224_() || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        float dealt = amount;
        if (f_19802_ > 0) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            f_19802_ = 10;
        }
        lastHurt = amount;
        LivingHurtEvent event = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        setHealth(health - event.getAmount());
        return true;
    }

    /** hasLineOfSight: no block that is not air between the two eyes */
    public boolean m_142582_(Entity other) {
        if (other.f_19853_ != f_19853_) return false;
        double dx = other.m_20185_() - m_20185_(), dy = other.getEyeY() - getEyeY(), dz = other.m_20189_() - m_20189_();
        // Points half a block apart are sampled, and any non-air block blocks the view, even one
        // without collision, unlike the game's ray trace against collision shapes.
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 2);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            if (!f_19853_.m_46859_(new BlockPos(m_20185_() + dx * t, getEyeY() + dy * t, m_20189_() + dz * t))) return false;
        }
        return true;
    }

    /** Effects count down and expire, invulnerability counts down, and the living tick event is posted. */
    public void tick() {
        if (f_19802_ > 0) f_19802_--;
        for (MobEffectInstance instance : new ArrayList<>(effects.values())) {
            if (!instance.tick()) m_21195_(instance.m_19544_());
        }
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
    }
}
