// Stand-in for Minecraft's net.minecraft.client.multiplayer.chat.GuiMessage.
package net.minecraft.client.multiplayer.chat;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

public record GuiMessage(int addedTime, Component content, MessageSignature signature, GuiMessageSource source, GuiMessageTag tag) {
    public record Line(GuiMessage parent, Component content, boolean endOfEntry) {}
}
