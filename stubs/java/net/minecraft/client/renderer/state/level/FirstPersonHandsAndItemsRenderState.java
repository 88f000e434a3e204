// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState.
package net.minecraft.client.renderer.state.level;

public class FirstPersonHandsAndItemsRenderState {}
