// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.AvatarRenderState.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.player.PlayerSkin;

public class AvatarRenderState extends LivingEntityRenderState {
    public boolean isCrouching, isFallFlying;
    public int id;
    public boolean isSpectator;
    public PlayerSkin skin;
    public float capeFlap, capeLean, capeLean2;
    public boolean showHat = true, showJacket = true, showLeftSleeve = true, showRightSleeve = true, showLeftPants = true, showRightPants = true;
}
