// Stand-in for Minecraft's net.minecraft.commands.CommandBuildContext.
package net.minecraft.commands;

public interface CommandBuildContext {}
