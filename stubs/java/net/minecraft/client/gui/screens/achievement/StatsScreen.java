// Stand-in for Minecraft's net.minecraft.client.gui.screens.achievement.StatsScreen.
package net.minecraft.client.gui.screens.achievement;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.StatsCounter;

/**
 * The stats counter is ignored and the screen shows only a Done button, unlike Minecraft's
 * statistics lists.
 */
public class StatsScreen extends Screen {
    private final Screen lastScreen;

    public StatsScreen(Screen lastScreen, StatsCounter stats) {
        super(Component.literal("Statistics"));
        this.lastScreen = lastScreen;
    }

    @Override protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(width / 2 - 100, height - 27, 200, 20).build());
    }

    @Override public void onClose() {minecraft.gui.setScreen(lastScreen);}
}
