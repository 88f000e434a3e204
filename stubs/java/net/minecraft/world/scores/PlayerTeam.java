// Stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class PlayerTeam {
    /**
     * Returns a plain copy, without the team prefix, suffix or color.
     */
    public static MutableComponent formatNameForTeam(PlayerTeam team, Component name) {return name.copy();}
}
