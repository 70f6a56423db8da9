// Stand-in for the host mod: each player's base and current magicule and aura, soul points, and true demon lord
// and true hero flags; base EP is base magicule plus base aura.
package com.github.manasmods.tensura.capability.race;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public class TensuraPlayerCapability implements ITensuraPlayerCapability {
    /**
     * Data lives only in this map, keyed weakly by player, so nothing is saved or synced, unlike
     * the host's player capability; getFrom is never empty here.
     */
    private static final Map<Player, TensuraPlayerCapability> DATA = new WeakHashMap<>();
    private double baseMagicule;
    private double baseAura;
    private double magicule;
    private double aura;
    private int soulPoints;
    private boolean trueDemonLord;
    private boolean trueHero;

    public static Optional<TensuraPlayerCapability> getFrom(Player player) {
        return Optional.of(DATA.computeIfAbsent(player, p -> new TensuraPlayerCapability()));
    }

    private static TensuraPlayerCapability of(Player player) {
        return getFrom(player).orElseThrow();
    }

    public static double getBaseEP(Player player) {
        return of(player).baseMagicule + of(player).baseAura;
    }

    public static double getBaseMagicule(Player player) {
        return of(player).baseMagicule;
    }

    public static double getBaseAura(Player player) {
        return of(player).baseAura;
    }

    public static double getMagicule(Player player) {
        return of(player).magicule;
    }

    public static void setMagicule(Player player, double magicule) {
        of(player).magicule = magicule;
    }

    public static double getAura(Player player) {
        return of(player).aura;
    }

    public static void setAura(Player player, double aura) {
        of(player).aura = aura;
    }

    public static boolean isTrueDemonLord(Player player) {
        return of(player).trueDemonLord;
    }

    public static boolean isTrueHero(Player player) {
        return of(player).trueHero;
    }

    /** Sends the data to the player's client; nothing to do without one. */
    public static void sync(Player player) {
    }

    public void setBaseMagicule(double baseMagicule) {
        this.baseMagicule = baseMagicule;
    }

    public void setBaseAura(double baseAura) {
        this.baseAura = baseAura;
    }

    public void setTrueDemonLord(boolean trueDemonLord) {
        this.trueDemonLord = trueDemonLord;
    }

    public void setTrueHero(boolean trueHero) {
        this.trueHero = trueHero;
    }

    @Override
    public int getSoulPoints() {
        return soulPoints;
    }

    @Override
    public void setSoulPoints(int soulPoints) {
        this.soulPoints = soulPoints;
    }

    @Override
    public double getMagicule() {
        return magicule;
    }

    @Override
    public void setMagicule(double magicule) {
        this.magicule = magicule;
    }

    @Override
    public double getAura() {
        return aura;
    }

    @Override
    public void setAura(double aura) {
        this.aura = aura;
    }
}
