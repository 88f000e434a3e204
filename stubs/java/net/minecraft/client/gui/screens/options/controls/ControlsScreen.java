// Stand-in for Minecraft's net.minecraft.client.gui.screens.options.controls.ControlsScreen.
package net.minecraft.client.gui.screens.options.controls;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The options are ignored and the screen shows only a Done button, without Minecraft's control
 * settings.
 */
public class ControlsScreen extends Screen {
    private final Screen lastScreen;

    public ControlsScreen(Screen lastScreen, Options options) {
        super(Component.literal("Controls"));
        this.lastScreen = lastScreen;
    }

    @Override protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(width / 2 - 100, height - 27, 200, 20).build());
    }

    @Override public void onClose() {minecraft.gui.setScreen(lastScreen);}
}
