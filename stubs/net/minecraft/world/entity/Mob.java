// Stand-in for the game: a concrete mob for the host's part to spawn, with its entity type and mob type.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final MobType mobType;

    public Mob(EntityType<? extends Mob> type, Level level, MobType mobType) {
        super(type, level);
        this.mobType = mobType;
    }

    @Override
    public MobType m_6336_() {
        return mobType;
    }
}
