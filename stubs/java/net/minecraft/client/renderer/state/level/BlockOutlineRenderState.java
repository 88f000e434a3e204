// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.BlockOutlineRenderState.
package net.minecraft.client.renderer.state.level;

import net.minecraft.core.BlockPos;

public record BlockOutlineRenderState(BlockPos pos) {}
