// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.stats.StatsCounter;

public class LocalPlayer extends AbstractClientPlayer {
    public ClientPacketListener connection;
    private final StatsCounter stats = new StatsCounter();

    public LocalPlayer(ClientLevel level, GameProfile profile) {super(level, profile);}

    public StatsCounter getStats() {return stats;}

    public boolean drop(boolean fullStack) {return !getInventory().removeFromSelected(fullStack).isEmpty();}
}
