// Stand-in for the game: an entity with a position, look direction, size, name and level.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

public class Entity {
    private final EntityType<?> type;
    /** level */
    public Level f_19853_;
    /** invulnerableTime: the ticks of hurt invulnerability left */
    public int f_19802_;
    private double x, y, z;
    private Vec3 look = new Vec3(0, 0, 1);
    private RandomSource random = RandomSource.create();
    private boolean crouching;
    private boolean removed;
    private final Set<String> tags = new HashSet<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    /** The entity's tags. */
    public Set<String> getTags() {
        return tags;
    }

    /** level */
    public Level m_9236_() {
        return f_19853_;
    }

    /** getX, getY, getZ */
    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        setPos(x, y, z);
    }

    /** moveTo */
    public void m_6027_(double x, double y, double z) {
        setPos(x, y, z);
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return look;
    }

    public void setLookAngle(Vec3 look) {
        this.look = look;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return new BlockPos(x, y, z);
    }

    /** getBbHeight */
    public float m_20206_() {
        return type.getHeight();
    }

    /**
     * Every type, players included, gets its eye at 0.85 of its height, so a player's eye is 1.53
     * above its feet here, while in the game a standing player's eye is at 1.62.
     */
    public double getEyeY() {
        return y + m_20206_() * 0.85;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        double w = type.getWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    /** distanceToSqr */
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** hurt: an entity without health takes no damage */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** isCrouching */
    public boolean m_6047_() {
        return crouching;
    }

    public void setCrouching(boolean crouching) {
        this.crouching = crouching;
    }

    /** kill */
    public void m_6074_() {
        // This only marks the entity dead, and it stays in its level's entity list, unlike the
        // game, where kill removes the entity from the level.
        removed = true;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }

    /** is */
    public boolean m_7306_(Entity other) {
        return this == other;
    }

    /** getName */
    public Component m_7755_() {
        return Component.m_237115_(type.getDescriptionId());
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return random;
    }

    public void setRandom(RandomSource random) {
        this.random = random;
    }

    /** sendSystemMessage: only players keep messages */
    public void m_213846_(Component message) {
    }

    /** Moves the entity to another level through the teleporter, which places it there. */
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        // No travel-to-dimension event is posted, so nothing can cancel the move, and the same
        // object arrives; in the game a non-player entity is recreated as a new copy in the
        // destination.
        ServerLevel from = (ServerLevel) f_19853_;
        return teleporter.placeEntity(this, from, destination, 0, portal -> {
            from.removeEntity(this);
            destination.m_7967_(this);
            return this;
        });
    }
}
