// Stand-in for the game: the game's sounds that the mod plays, named by their obfuscated fields.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11668_ = of("f_11668_");
    public static final SoundEvent f_11699_ = of("f_11699_");
    public static final SoundEvent f_11736_ = of("f_11736_");
    public static final SoundEvent f_11738_ = of("f_11738_");
    public static final SoundEvent f_11852_ = of("f_11852_");
    public static final SoundEvent f_11865_ = of("f_11865_");
    public static final SoundEvent f_11887_ = of("f_11887_");
    public static final SoundEvent f_11894_ = of("f_11894_");
    public static final SoundEvent f_12090_ = of("f_12090_");
    public static final SoundEvent f_12318_ = of("f_12318_");
    public static final SoundEvent f_12626_ = of("f_12626_");
    public static final SoundEvent f_215675_ = of("f_215675_");
    public static final SoundEvent f_215771_ = of("f_215771_");

    /**
     * The game registers each sound in the sound-event registry, but this only builds the event
     * and registers nothing.
     */
    private static SoundEvent of(String name) {
        return new SoundEvent(new ResourceLocation("minecraft", name));
    }
}
