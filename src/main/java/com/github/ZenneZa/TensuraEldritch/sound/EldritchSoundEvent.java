/*
 * A SoundEvent whose id is the given name in the eldritch namespace, e.g. eldritch:whisper.
 */
package com.github.ZenneZa.TensuraEldritch.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class EldritchSoundEvent extends SoundEvent {


    public EldritchSoundEvent(String name) {
        super(new ResourceLocation("eldritch", name));
    }
}
