// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final Identifier id;
    private final float volume;

    public SimpleSoundInstance(SoundEvent sound, float volume) {this.id = sound.location(); this.volume = volume;}
    /**
     * The pitch is dropped here, while Minecraft keeps it on the sound instance.
     */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {return new SimpleSoundInstance(sound, volume);}

    @Override public Identifier getIdentifier() {return id;}
    @Override public float getVolume() {return volume;}
}
