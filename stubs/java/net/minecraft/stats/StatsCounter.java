// Stand-in for Minecraft's net.minecraft.stats.StatsCounter.
package net.minecraft.stats;

public class StatsCounter {}
