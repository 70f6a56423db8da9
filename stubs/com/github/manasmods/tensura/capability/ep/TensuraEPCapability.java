// Stand-in for the host mod: each living entity's EP, current EP, spiritual health, and majin and chaos flags.
package com.github.manasmods.tensura.capability.ep;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public class TensuraEPCapability {
    /**
     * Values live only in this map, keyed weakly by entity, so nothing is saved with the entity or
     * sent to clients, unlike the host's capability.
     */
    private static final Map<LivingEntity, TensuraEPCapability> DATA = new WeakHashMap<>();
    private double ep;
    private double currentEP;
    private double spiritualHealth;
    private boolean majin;
    private boolean chaos;

    private static TensuraEPCapability of(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> new TensuraEPCapability());
    }

    public static double getEP(LivingEntity entity) {
        return of(entity).ep;
    }

    public static void setEP(LivingEntity entity, double ep) {
        of(entity).ep = ep;
    }

    public static double getCurrentEP(LivingEntity entity) {
        return of(entity).currentEP;
    }

    public static void setCurrentEP(LivingEntity entity, double currentEP) {
        of(entity).currentEP = currentEP;
    }

    public static double getSpiritualHealth(LivingEntity entity) {
        return of(entity).spiritualHealth;
    }

    public static void setSpiritualHealth(LivingEntity entity, double spiritualHealth) {
        of(entity).spiritualHealth = Math.max(0, spiritualHealth);
    }

    public static void healSpiritualHealth(LivingEntity entity, double amount) {
        setSpiritualHealth(entity, getSpiritualHealth(entity) + amount);
    }

    public static boolean isMajin(LivingEntity entity) {
        return of(entity).majin;
    }

    public static void setMajin(LivingEntity entity, boolean majin) {
        of(entity).majin = majin;
    }

    public static boolean isChaos(LivingEntity entity) {
        return of(entity).chaos;
    }

    public static void setChaos(LivingEntity entity, boolean chaos) {
        of(entity).chaos = chaos;
    }
}
