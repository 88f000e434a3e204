// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private final int amplifier;
    private final boolean ambient;
    private int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient;
    }

    public Holder<MobEffect> getEffect() {return effect;}
    public int getAmplifier() {return amplifier;}
    public int getDuration() {return duration;}
    public boolean isAmbient() {return ambient;}
    public boolean isInfiniteDuration() {return duration == INFINITE_DURATION;}
    /**
     * Only counts down, while Minecraft's tick also applies the effect to the entity.
     */
    public boolean tick() {if (!isInfiniteDuration() && duration > 0) duration--; return isInfiniteDuration() || duration > 0;}
}
