// Stand-in for the game: a level on the server; it keeps the particles sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public final List<SentParticles> particles = new ArrayList<>();

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count) {
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        server.getLevels().add(this);
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** sendParticles */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Offsets and speed are dropped, and the count is returned, where the game returns how
        // many players the particles were sent to.
        particles.add(new SentParticles(type, x, y, z, count));
        return count;
    }
}
