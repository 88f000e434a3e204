/*
 * Switches between the mod's own interface and the vanilla one. toggle flips the interface_style
 * option and reports the change, then apply opens the title screen when no world is loaded and
 * otherwise closes the current screen.
 */
package com.dalvavel.ui;

import com.dalvavel.DalvaVel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

public final class UiMode {
    public static void toggle(Screen current) {
        DalvaVel.editOption("interface_style", DalvaVel.bloodUi() ? "Normal Minecraft" : "Blood UI");
        DalvaVel.changed();
        apply(current);
    }

    public static void apply(Screen current) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null)
            minecraft.gui.setScreen(new TitleScreen());
        else
            minecraft.gui.setScreen(null);
    }

    private UiMode() {
    }
}
