// Stand-in for Minecraft's net.minecraft.client.particle.ParticleEngine.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {
    private int created;

    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xa, double ya, double za) {
        created++;
        return new Particle() {};
    }

    /**
     * Counts every particle ever created, not the live ones.
     */
    public String countParticles() {return String.valueOf(created);}
}
