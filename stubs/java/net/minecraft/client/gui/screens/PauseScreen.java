// Stand-in for Minecraft's net.minecraft.client.gui.screens.PauseScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.literal(showPauseMenu ? "Game Menu" : "Game Paused"));
        this.showPauseMenu = showPauseMenu;
    }

    public boolean showsPauseMenu() {return showPauseMenu;}

    /**
     * Only three buttons are added; the game's pause menu also offers advancements, statistics,
     * feedback and LAN options.
     */
    @Override protected void init() {
        if (!showPauseMenu) return;
        int x = width / 2 - 102, y = height / 4 + 8;
        addRenderableWidget(Button.builder(Component.literal("Back to Game"), b -> onClose()).bounds(x, y, 204, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Options..."), b -> minecraft.gui.setScreen(new OptionsScreen(this, minecraft.options))).bounds(x, y + 48, 204, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Disconnect"), b -> minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE)).bounds(x, y + 96, 204, 20).build());
    }
}
