// Stand-in for the game: a source of damage, with its id, the entity responsible and the direct one.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity entity;
    private boolean bypassInvul;
    private boolean magic;

    public DamageSource(String msgId, Entity directEntity, Entity entity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.entity = entity;
    }

    /** mobAttack */
    public static DamageSource m_19370_(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }

    public String getMsgId() {
        return msgId;
    }

    public DamageSource bypassInvul() {
        bypassInvul = true;
        return this;
    }

    public DamageSource setMagic() {
        magic = true;
        return this;
    }

    /** isBypassInvul */
    public boolean m_19378_() {
        return bypassInvul;
    }

    /** isMagic */
    public boolean m_19387_() {
        return magic;
    }

    /** getEntity: the entity responsible */
    public Entity m_7639_() {
        return entity;
    }

    /** getDirectEntity */
    public Entity m_7640_() {
        return directEntity;
    }
}
