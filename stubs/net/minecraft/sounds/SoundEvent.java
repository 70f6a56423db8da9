// Stand-in for the game: a sound, named by its id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    /**
     * The id is not kept here; the game's SoundEvent keeps it and returns it from getLocation.
     */
    public SoundEvent(ResourceLocation location) {
    }
}
