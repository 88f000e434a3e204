// Stand-in for Minecraft's net.minecraft.client.Camera.
package net.minecraft.client;

public class Camera {
    public float calculateFov(float partialTicks) {return Minecraft.getInstance().options.fov().get();}
    public float calculateHudFov(float partialTicks) {return 70.0F;}
}
