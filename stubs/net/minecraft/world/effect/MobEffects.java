// Stand-in for the game: the game's effects that the mod uses, registered under minecraft: by the obfuscated field's name.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    public static final MobEffect f_19590_ = of("f_19590_", MobEffectCategory.HARMFUL);
    /** speed */
    public static final MobEffect f_19596_ = of("f_19596_", MobEffectCategory.BENEFICIAL);
    /** slowness */
    public static final MobEffect f_19597_ = of("f_19597_", MobEffectCategory.HARMFUL);
    /** strength */
    public static final MobEffect f_19600_ = of("f_19600_", MobEffectCategory.BENEFICIAL);
    /** nausea */
    public static final MobEffect f_19604_ = of("f_19604_", MobEffectCategory.HARMFUL);
    /** regeneration */
    public static final MobEffect f_19605_ = of("f_19605_", MobEffectCategory.BENEFICIAL);
    /** resistance */
    public static final MobEffect f_19606_ = of("f_19606_", MobEffectCategory.BENEFICIAL);
    /** poison */
    public static final MobEffect f_19614_ = of("f_19614_", MobEffectCategory.HARMFUL);
    /** health boost */
    public static final MobEffect f_19616_ = of("f_19616_", MobEffectCategory.BENEFICIAL);
    /** absorption */
    public static final MobEffect f_19617_ = of("f_19617_", MobEffectCategory.BENEFICIAL);
    /** glowing */
    public static final MobEffect f_19619_ = of("f_19619_", MobEffectCategory.NEUTRAL);
    /** luck */
    public static final MobEffect f_19621_ = of("f_19621_", MobEffectCategory.BENEFICIAL);
    /** darkness */
    public static final MobEffect f_216964_ = of("f_216964_", MobEffectCategory.HARMFUL);

    private static MobEffect of(String name, MobEffectCategory category) {
        // Each effect here has colour 0 and no attribute modifiers, while the game gives each its
        // own colour, and speed, slowness, strength, health boost and luck carry modifiers.
        MobEffect effect = new MobEffect(category, 0);
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", name), effect);
        return effect;
    }
}
