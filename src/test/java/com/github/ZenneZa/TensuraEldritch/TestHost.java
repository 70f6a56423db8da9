/*
 * Builds the fixtures the skill tests run against: a new server level on each call, players and
 * mobs placed in it, and skill instances learned or mastered on an entity. The static block loads
 * the mods once, the first time the class is used, so every level, player and skill lookup below
 * runs after loading. The key helpers drive an instance the way the host's key handling would.
 * hold loops onHeld, toggle flips the flag before calling the matching hook, and nextMode asks the
 * skill for the following mode.
 */
package com.github.ZenneZa.TensuraEldritch;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

/** The host's part in the tests: the mod loaded once, levels, players and mobs, and the skill keys. */
public final class TestHost {
    static {
        // Runs once at class initialisation, before any helper can reach a skill registry or a
        // level.
        ModLoader.load();
    }

    public static ServerLevel level() {
        // Each call makes its own server and level, so a test that needs separate state calls this
        // again rather than sharing a level.
        return new ServerLevel(new MinecraftServer(), Level.OVERWORLD);
    }

    /** A survival server player at the origin looking along +x. */
    public static ServerPlayer player(ServerLevel level, String name) {
        ServerPlayer player = new ServerPlayer(level, name);
        // Aimed skills follow this vector; tests turn it later with setLookAngle.
        player.setLookAngle(new Vec3(1, 0, 0));
        level.m_7967_(player);
        return player;
    }

    public static Mob mob(ServerLevel level, double x, MobType type) {
        Mob mob = new Mob(EntityType.f_217015_, level, type);
        // Placing mobs on the x axis makes x their distance along the default look of player().
        mob.setPos(x, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    public static Mob mob(ServerLevel level, double x) {
        return mob(level, x, MobType.UNDEFINED);
    }

    public static TensuraPlayerCapability cap(Player player) {
        // orElseThrow fails the test at once when the capability is absent, instead of handing
        // back null.
        return TensuraPlayerCapability.getFrom(player).orElseThrow();
    }

    public static ManasSkillInstance learn(LivingEntity entity, ManasSkill skill) {
        SkillUtils.learnSkill(entity, skill);
        // Reads the instance back from the entity's skill storage after learning, so callers
        // change the stored instance; throws if learning did not take.
        return SkillAPI.getSkillsFrom(entity).getSkill(skill).orElseThrow();
    }

    public static ManasSkillInstance mastered(LivingEntity entity, ManasSkill skill) {
        ManasSkillInstance instance = learn(entity, skill);
        // 100 unless the skill overrides getMaxMastery.
        instance.setMastery(skill.getMaxMastery());
        return instance;
    }

    /** Holds the key: onHeld each tick from held tick 0 while it answers true, at most maxTicks; answers the ticks held. */
    public static int hold(ManasSkillInstance instance, LivingEntity entity, int maxTicks) {
        int ticks = 0;
        while (ticks < maxTicks && instance.onHeld(entity, ticks)) ticks++;
        return ticks;
    }

    public static void toggle(ManasSkillInstance instance, LivingEntity entity) {
        // The flag is set before the hook runs, so onToggleOn sees isToggled() true and
        // onToggleOff sees false.
        instance.setToggled(!instance.isToggled());
        if (instance.isToggled()) instance.onToggleOn(entity);
        else instance.onToggleOff(entity);
    }

    public static void nextMode(ManasSkillInstance instance, LivingEntity entity, boolean reverse) {
        // The casts need a TensuraSkill and a TensuraSkillInstance; anything else throws
        // ClassCastException.
        instance.setMode(((TensuraSkill) instance.getSkill()).nextMode(entity, (TensuraSkillInstance) instance, reverse));
    }

    public static String lastMessage(Player player) {
        // With no messages, get(-1) throws IndexOutOfBoundsException.
        return player.getMessages().get(player.getMessages().size() - 1).text().getString();
    }
}
