// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.PlayerRenderState.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.entity.player.PlayerSkin;

public class PlayerRenderState {
    public PlayerSkin skin;
    public boolean isInvisible;
}
