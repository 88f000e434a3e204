// Stand-in for Minecraft's net.minecraft.network.chat.MessageSignature.
package net.minecraft.network.chat;

public final class MessageSignature {}
