// Stand-in for the host mod: sends particles around an entity from the server.
package com.github.manasmods.tensura.client.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class TensuraParticleHelper {
    public static void addServerParticlesAroundSelf(Entity entity, ParticleOptions particle, double radius, int count) {
        if (entity.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(particle, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2, entity.m_20189_(), count, radius, radius, radius, 0);
        }
    }
}
