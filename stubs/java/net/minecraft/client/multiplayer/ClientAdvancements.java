// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientAdvancements.
package net.minecraft.client.multiplayer;

public class ClientAdvancements {}
