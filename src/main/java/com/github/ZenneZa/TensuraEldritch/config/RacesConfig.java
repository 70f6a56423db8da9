/*
 * Defines the race evolution thresholds as Forge config values, each bounded by its declared range
 * and read through get() wherever a threshold is needed.
 */
package com.github.ZenneZa.TensuraEldritch.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class RacesConfig {
	public final ForgeConfigSpec.DoubleValue epToAbyssling;
	public final ForgeConfigSpec.IntValue deamonEssenceToAbyssHearld;
	public final ForgeConfigSpec.IntValue holyEssenceToAnchoredBeing;
	public final ForgeConfigSpec.DoubleValue epToRealityAnchor;
	public final ForgeConfigSpec.DoubleValue epToAbyssLord;
    public RacesConfig(final ForgeConfigSpec.Builder builder) {
    	// All five entries below are defined inside the evolutionRequirements group, so their keys
    	// appear under it in the config file.
    	builder.push("evolutionRequirements");
    	// EP thresholds are doubles allowed from 0 to one billion, while the essence counts below
    	// are integers from 0 up to Integer.MAX_VALUE.
    	epToAbyssling = builder
                .comment("The amount of EP needed to evolve into Abyssling")
                .defineInRange("epToAbyssling", 100_000d, 0, 1e9);
        deamonEssenceToAbyssHearld = builder
                .comment("The number of deamon essence needed to evolve into Abyss Healrd")
                .defineInRange("deamonEssenceToAbyssHearld", 10, 0, Integer.MAX_VALUE);
        holyEssenceToAnchoredBeing = builder
        		.comment("The number of holy essence needed to evolve into Anchored Being")
        		.defineInRange("holyEssenceToAnchoredBeing", 10, 0, Integer.MAX_VALUE);
        epToRealityAnchor = builder
                .comment("The amount of EP needed to evolve into Reality Anchor")
                .defineInRange("epToRealityAnchor", 2_000_000d, 0, 1e9);
        epToAbyssLord = builder
                .comment("The amount of EP needed to evolve into Abyss Lord")
                .defineInRange("epToAbyssLord", 2_000_000d, 0, 1e9);
    }
}
