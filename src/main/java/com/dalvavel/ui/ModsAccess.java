/*
 * Opens Mod Menu's mod list by reflection when that mod is loaded, so there is no compile-time
 * dependency on it. It falls back to InstalledModsScreen when Mod Menu is absent, fails to load or
 * construct, or yields something other than a Screen.
 */
package com.dalvavel.ui;

import com.dalvavel.DalvaVel;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** Opens Mod Menu's screen when it is installed, otherwise the built-in installed-mod list. */
public final class ModsAccess {
    /**
     * Makes the failure warning print only once per run, however often the button is pressed.
     */
    private static boolean warned;

    public static void open(Screen parent) {
        if(FabricLoader.getInstance().isModLoaded("modmenu")) {
            try {
                // Resolved through this class's loader, so the class is found alongside this mod.
                var type = Class.forName("com.terraformersmc.modmenu.gui.ModsScreen", true,
                        ModsAccess.class.getClassLoader());
                Object screen = type.getConstructor(Screen.class).newInstance(parent);
                if(screen instanceof Screen next) {
                    Minecraft.getInstance().gui.setScreen(next);
                    return;
                }
            } catch(ReflectiveOperationException | LinkageError e) {
                if(!warned) {
                    DalvaVel.LOG.warn("Optional Mod Menu screen could not open; using the built-in installed-mod list", e);
                    warned = true;
                }
            }
        }
        // Reached on every path that doesn't open Mod Menu.
        Minecraft.getInstance().gui.setScreen(new InstalledModsScreen(parent));
    }

    private ModsAccess() {}
}
