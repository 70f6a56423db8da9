// Stand-in for the game: an entity type, with its id and size.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = new EntityType<>("player", 0.6F, 1.8F);
    /** warden */
    public static final EntityType<Mob> f_217015_ = new EntityType<>("warden", 0.9F, 2.9F);
    public static final EntityType<net.minecraft.world.entity.projectile.EvokerFangs> EVOKER_FANGS = new EntityType<>("evoker_fangs", 0.5F, 0.8F);

    private final ResourceLocation id;
    private final float width;
    private final float height;

    public EntityType(String name, float width, float height) {
        this.id = new ResourceLocation("minecraft", name);
        this.width = width;
        this.height = height;
    }

    public String getDescriptionId() {
        return "entity." + id.m_135827_() + "." + id.getPath();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
