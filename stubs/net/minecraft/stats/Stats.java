// Stand-in for the game: the statistic types and custom statistics that the mod reads.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class Stats {
    /** ITEM_USED */
    public static final StatType<Item> f_12982_ = new StatType<>();
    /** ENTITY_KILLED */
    public static final StatType<EntityType<?>> f_12986_ = new StatType<>();
    /** CUSTOM */
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>();
    /** TRIGGER_TRAPPED_CHEST */
    public static final ResourceLocation f_12962_ = new ResourceLocation("trigger_trapped_chest");
    /** PLAY_RECORD */
    public static final ResourceLocation f_12965_ = new ResourceLocation("play_record");
}
