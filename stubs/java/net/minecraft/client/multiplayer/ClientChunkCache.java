// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientChunkCache.
package net.minecraft.client.multiplayer;

public class ClientChunkCache {
    public int getLoadedChunksCount() {return 441;}
}
