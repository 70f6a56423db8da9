/*
 * Holds keys for four boolean game rules in the MISC category. The static fields stay null until
 * registryGameRules runs, so it must be called before anything reads them.
 */
package com.github.ZenneZa.TensuraEldritch.world;

import net.minecraft.world.level.GameRules;

public class EldritchGamerules {
    public static GameRules.Key<GameRules.BooleanValue> GIFT_OF_WORLD;
    public static GameRules.Key<GameRules.BooleanValue> PATHED_SKILLS;
    public static GameRules.Key<GameRules.BooleanValue> OBTAINABLE_ULTS;
    public static GameRules.Key<GameRules.BooleanValue> SCRY_ENABLED;

    public EldritchGamerules() {
    }

    public static void registryGameRules() {
        // giftofworld is the only rule that defaults to false; the other three start enabled.
        GIFT_OF_WORLD = GameRules.m_46189_("giftofworld", GameRules.Category.MISC, GameRules.BooleanValue.m_46250_(false));
        PATHED_SKILLS = GameRules.m_46189_("pathed_skills", GameRules.Category.MISC, GameRules.BooleanValue.m_46250_(true));
        OBTAINABLE_ULTS = GameRules.m_46189_("obtainable_ults", GameRules.Category.MISC, GameRules.BooleanValue.m_46250_(true));
        SCRY_ENABLED = GameRules.m_46189_("scry_enabled", GameRules.Category.MISC, GameRules.BooleanValue.m_46250_(true));
    }
}
