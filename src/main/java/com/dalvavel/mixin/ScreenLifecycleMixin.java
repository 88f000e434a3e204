/*
 * Swaps selected vanilla screens for Blood replacements by rewriting the argument of Gui.setScreen
 * before its body runs. This happens only while the mod is ready and the Blood UI is active.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.ui.mainmenu.BloodMultiplayerScreen;
import com.dalvavel.ui.mainmenu.BloodPauseScreen;
import com.dalvavel.ui.mainmenu.BloodTitleScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Gui.class)
public abstract class ScreenLifecycleMixin {
    @ModifyVariable(method = "setScreen", at = @At("HEAD"), argsOnly = true)
    private Screen blood$screen(Screen screen) {
        if (!DalvaVel.ready || !DalvaVel.bloodUi()) return screen;
        // Closing to no screen while outside a world opens the Blood title screen instead. Inside
        // a world, null passes through so gameplay resumes.
        if (screen == null) return Minecraft.getInstance().level == null ? new BloodTitleScreen() : null;
        // Exact class checks leave subclasses and any unlisted screen as passed, so the Blood
        // replacements themselves go through unchanged.
        if (screen.getClass() == TitleScreen.class) return new BloodTitleScreen();
        if (screen.getClass() == JoinMultiplayerScreen.class)
            return new BloodMultiplayerScreen(((MultiplayerScreenAccessor) screen).blood$getParent());
        // A PauseScreen whose showsPauseMenu is false stays vanilla; only the menu variant is
        // replaced.
        return screen.getClass() == PauseScreen.class && ((PauseScreen) screen).showsPauseMenu() ? new BloodPauseScreen() : screen;
    }
}
