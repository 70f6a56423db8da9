/*
 * Builds the mod's Forge config spec once, in a static block, and exposes the filled settings
 * object as INSTANCE and the spec as SPEC.
 */
package com.github.ZenneZa.TensuraEldritch.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class EldritchConfig {
    public static final EldritchConfig INSTANCE;
    public static final ForgeConfigSpec SPEC;

    static {
        final Pair<EldritchConfig, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(EldritchConfig::new);
        INSTANCE = specPair.getKey();
        SPEC = specPair.getValue();
    }

    public final RacesConfig racesConfig;

    private EldritchConfig(final ForgeConfigSpec.Builder builder) {
        // Race settings are nested under a "races" group, and each push needs a matching pop to
        // close it.
        builder.push("races");
        racesConfig = new RacesConfig(builder);
        builder.pop();
    }
}
