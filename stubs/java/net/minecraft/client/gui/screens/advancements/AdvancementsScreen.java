// Stand-in for Minecraft's net.minecraft.client.gui.screens.advancements.AdvancementsScreen.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.network.chat.Component;

/**
 * The advancements are ignored and the screen shows only a Done button, not Minecraft's
 * advancement tabs.
 */
public class AdvancementsScreen extends Screen {
    private final Screen lastScreen;

    public AdvancementsScreen(ClientAdvancements advancements, Screen lastScreen) {
        super(Component.literal("Advancements"));
        this.lastScreen = lastScreen;
    }

    @Override protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(width / 2 - 100, height - 27, 200, 20).build());
    }

    @Override public void onClose() {minecraft.gui.setScreen(lastScreen);}
}
