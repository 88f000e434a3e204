// Stand-in for Minecraft's net.minecraft.client.multiplayer.chat.GuiMessageSource.
package net.minecraft.client.multiplayer.chat;

public enum GuiMessageSource {SYSTEM_CLIENT}
