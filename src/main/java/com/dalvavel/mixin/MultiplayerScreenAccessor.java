/*
 * Generates a getter, typed as Screen and given a blood$-prefixed name, for
 * JoinMultiplayerScreen's private lastScreen field.
 */
package com.dalvavel.mixin;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(JoinMultiplayerScreen.class)
public interface MultiplayerScreenAccessor {
    @Accessor("lastScreen") Screen blood$getParent();
}
