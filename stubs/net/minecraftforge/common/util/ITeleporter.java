// Stand-in for the mod loader: places an entity that moves to another level.
package net.minecraftforge.common.util;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public interface ITeleporter {
    /** repositionEntity moves the entity into the destination level and answers it. */
    Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw, Function<Boolean, Entity> repositionEntity);

    /**
     * Always true in this stub, while Forge answers true only for the game's own portal forcer.
     */
    default boolean isVanilla() {
        return true;
    }
}
