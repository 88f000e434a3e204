// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientChunkCache.
package net.minecraft.client.multiplayer;

public class ClientChunkCache {
    private int loaded = 441;

    public int getLoadedChunksCount() {return loaded;}
    public void setLoadedChunksCount(int loaded) {this.loaded = loaded;}
}
