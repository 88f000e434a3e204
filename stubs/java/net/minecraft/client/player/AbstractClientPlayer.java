// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;

public abstract class AbstractClientPlayer extends Player {
    private PlayerSkin skin;

    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {super(level, profile);}

    public PlayerSkin getSkin() {return skin != null ? skin : DefaultPlayerSkin.get(getUUID());}
    public void setSkin(PlayerSkin skin) {this.skin = skin;}
}
