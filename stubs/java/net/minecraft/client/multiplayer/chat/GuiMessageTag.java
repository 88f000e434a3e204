// Stand-in for Minecraft's net.minecraft.client.multiplayer.chat.GuiMessageTag.
package net.minecraft.client.multiplayer.chat;

public final class GuiMessageTag {}
