// Stand-in for Minecraft's net.minecraft.client.gui.screens.multiplayer.SafetyScreen.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SafetyScreen extends Screen {
    private final Screen previous;

    public SafetyScreen(Screen previous) {
        super(Component.literal("Multiplayer Warning"));
        this.previous = previous;
    }

    @Override protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Proceed"), b -> {
            // This is always set here, whereas Minecraft sets it only when the don't-show-again
            // box is ticked.
            minecraft.options.skipMultiplayerWarning = true;
            minecraft.gui.setScreen(new JoinMultiplayerScreen(previous));
        }).bounds(width / 2 - 155, height - 28, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Back"), b -> onClose()).bounds(width / 2 + 5, height - 28, 150, 20).build());
    }

    @Override public void onClose() {minecraft.gui.setScreen(previous);}
}
