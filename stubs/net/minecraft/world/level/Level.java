// Stand-in for the game: a level with entities, game rules, game time, blocks and block light; it keeps the
// sounds played, explosions and scheduled block ticks where the host's part can read them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(new ResourceLocation("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, new ResourceLocation("the_nether"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public RandomSource f_46441_ = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final GameRules gameRules = new GameRules();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, Integer> blockLight = new HashMap<>();
    private long gameTime;
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();
    public final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    public record PlayedSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public record ScheduledTick(BlockPos pos, Block block, long time) {
    }

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** getServer */
    public abstract MinecraftServer m_7654_();

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getGameRules */
    public GameRules m_46469_() {
        return gameRules;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    /** One game tick: the time advances and every living entity ticks. */
    public void tick() {
        gameTime++;
        // Only living entities tick here, unlike the game, where every entity in the level ticks.
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity instanceof LivingEntity living) living.tick();
        }
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        // This always returns true and posts no join event, unlike Forge, whose join event can
        // cancel the spawn; it also puts a server player on the server's player list if it is
        // missing there.
        entity.f_19853_ = this;
        entities.add(entity);
        if (entity instanceof ServerPlayer player && !m_7654_().m_6846_().m_11314_().contains(player)) {
            m_7654_().m_6846_().m_11314_().add(player);
        }
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    /** getEntitiesOfClass with a filter */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** getEntities: every entity but the one excepted */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    /** playSound at a position */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Each call is only recorded, player included, and nothing is sent, unlike the game, which
        // sends the sound to nearby players other than the one passed.
        sounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }

    /** playSound at a block */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5, sound, source, volume, pitch);
    }

    /** explode */
    public Explosion m_46511_(Entity source, double x, double y, double z, float radius, Explosion.BlockInteraction interaction) {
        // This only records the explosion, so no block breaks and no entity is hurt, unlike the
        // game.
        Explosion explosion = new Explosion(source, x, y, z, radius, interaction);
        explosions.add(explosion);
        return explosion;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    /** getBlockState: air unless the host's part set a block */
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** isEmptyBlock */
    public boolean m_46859_(BlockPos pos) {
        // Only the plain air block counts as empty, unlike the game, where cave air and void air
        // are empty too.
        return m_8055_(pos).m_60734_() == Blocks.AIR;
    }

    public void setBlockLight(BlockPos pos, int light) {
        blockLight.put(pos, light);
    }

    /** getBrightness */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // The sky layer always gives 15 here, with no regard to position or time, unlike the game.
        return layer == LightLayer.BLOCK ? blockLight.getOrDefault(pos, 0) : 15;
    }

    /** scheduleTick */
    public void m_186460_(BlockPos pos, Block block, int delay) {
        // Each call adds a tick, even a repeat for the same block and position, unlike the game,
        // which keeps one scheduled tick per block and position.
        scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
    }
}
