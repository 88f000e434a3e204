// Stand-in for Minecraft's net.minecraft.client.KeyboardHandler.
package net.minecraft.client;

import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {this.minecraft = minecraft;}

    public void keyPress(long window, int action, KeyEvent event) {
        if (action == 0) {KeyMapping.set(event.key(), false); return;}
        Screen screen = minecraft.gui.screen();
        if (screen != null) {screen.keyPressed(event); return;}
        KeyMapping.set(event.key(), true);
        if (action == 1) KeyMapping.click(event.key());
        // Only Escape is handled as a shortcut here; Minecraft handles many more.
        if (action == 1 && event.key() == 256 && minecraft.level != null) minecraft.gui.setScreen(new PauseScreen(true));
    }

    public void charTyped(long window, int codepoint) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) screen.charTyped((char) codepoint);
    }
}
