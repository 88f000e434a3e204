// Stand-in for Minecraft's net.minecraft.client.gui.components.ChatComponent.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private static final int WIDTH = 320, MAX_MESSAGES = 100, SHOWN_LINES = 10, FADE_TICKS = 200;
    private final Minecraft minecraft;
    private final List<GuiMessage> allMessages = new ArrayList<>();
    private final List<GuiMessage.Line> trimmedMessages = new ArrayList<>();

    public ChatComponent(Minecraft minecraft) {this.minecraft = minecraft;}

    public void addMessage(Component message) {
        GuiMessage entry = new GuiMessage(minecraft.gui.getGuiTicks(), message, null, GuiMessageSource.SYSTEM_CLIENT, null);
        addMessageToQueue(entry);
        addMessageToDisplayQueue(entry);
    }

    private void addMessageToQueue(GuiMessage message) {
        allMessages.addFirst(message);
        while (allMessages.size() > MAX_MESSAGES) allMessages.removeLast();
    }

    private void addMessageToDisplayQueue(GuiMessage message) {
        // Splitting plain strings drops styling, and the width stays at 320; the game's chat keeps
        // styles and follows the chat-width setting.
        List<String> lines = minecraft.font.split(message.content().getString(), WIDTH);
        for (int i = 0; i < lines.size(); i++) trimmedMessages.addFirst(new GuiMessage.Line(message, Component.literal(lines.get(i)), i == lines.size() - 1));
        while (trimmedMessages.size() > MAX_MESSAGES) trimmedMessages.removeLast();
    }

    private void refreshTrimmedMessages() {
        trimmedMessages.clear();
        for (GuiMessage message : allMessages.reversed()) addMessageToDisplayQueue(message);
    }

    public void rescaleChat() {refreshTrimmedMessages();}

    /**
     * The history flag is ignored; the game's chat also clears the sent-message history when it is
     * true.
     */
    public void clearMessages(boolean history) {
        allMessages.clear();
        trimmedMessages.clear();
    }

    public List<GuiMessage.Line> trimmedLines() {return Collections.unmodifiableList(trimmedMessages);}

    public void extractRenderState(GuiGraphicsExtractor graphics, int ticks) {
        int bottom = graphics.guiHeight() - 40;
        for (int i = 0; i < Math.min(SHOWN_LINES, trimmedMessages.size()); i++) {
            GuiMessage.Line line = trimmedMessages.get(i);
            if (ticks - line.parent().addedTime() >= FADE_TICKS) break;
            graphics.fill(0, bottom - (i + 1) * 9, WIDTH + 4, bottom - i * 9, 0x80000000);
            graphics.text(minecraft.font, line.content(), 4, bottom - (i + 1) * 9 + 1, 0xFFFFFFFF, true);
        }
    }
}
