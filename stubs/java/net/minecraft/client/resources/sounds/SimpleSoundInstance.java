// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final Identifier id;
    private final float volume, pitch;

    public SimpleSoundInstance(SoundEvent sound, float volume, float pitch) {this.id = sound.location(); this.volume = volume; this.pitch = pitch;}
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {return new SimpleSoundInstance(sound, volume, pitch);}

    @Override public Identifier getIdentifier() {return id;}
    @Override public float getVolume() {return volume;}
    @Override public float getPitch() {return pitch;}
}
