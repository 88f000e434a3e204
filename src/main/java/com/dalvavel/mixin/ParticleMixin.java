/*
 * Filters particle creation on the client. Every attempt is counted by ParticleWorkload, and when
 * particle control is on, explosion, crit and damage-indicator particles can each be suppressed by
 * their own option before the engine builds them.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.performance.ParticleWorkload;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ParticleEngine.class)
public abstract class ParticleMixin {
    @Inject(method = "createParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)Lnet/minecraft/client/particle/Particle;", at = @At("HEAD"), cancellable = true)
    private void blood$particle(ParticleOptions effect, double x, double y, double z, double vx, double vy, double vz,
                                CallbackInfoReturnable<Particle> cir) {
        // The attempt is counted before the toggle check, so the count also includes particles
        // created while particle control is off.
        ParticleWorkload.onAttempt(); if (!DalvaVel.enabled("particle_control")) return;
        ClientConfig c = DalvaVel.config(); ParticleType<?> t = effect.getType();
        // && binds tighter than ||, so each option guards only its own particle types. Crit hiding
        // covers both CRIT and ENCHANTED_HIT.
        boolean hide = c.enabled("hide_explosion_particles") && (t == ParticleTypes.EXPLOSION || t == ParticleTypes.EXPLOSION_EMITTER)
                || c.enabled("hide_crit_particles") && (t == ParticleTypes.CRIT || t == ParticleTypes.ENCHANTED_HIT)
                || c.enabled("hide_damage_particles") && t == ParticleTypes.DAMAGE_INDICATOR;
        // Setting a null return at the head cancels createParticle, so no particle is built. Only
        // particles hidden here are reported to onHidden.
        if (hide) { ParticleWorkload.onHidden(); cir.setReturnValue(null); }
    }
}
