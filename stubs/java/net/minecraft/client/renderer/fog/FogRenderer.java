// Stand-in for Minecraft's net.minecraft.client.renderer.fog.FogRenderer.
package net.minecraft.client.renderer.fog;

public class FogRenderer {
    public FogData setupFog(float renderDistanceBlocks) {
        FogData fog = new FogData();
        // There are no water, lava or effect fog cases here.
        fog.environmentalStart = fog.renderDistanceStart = renderDistanceBlocks * 0.9F;
        fog.environmentalEnd = fog.renderDistanceEnd = renderDistanceBlocks;
        return fog;
    }
}
