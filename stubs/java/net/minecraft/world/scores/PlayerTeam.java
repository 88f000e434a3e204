// Stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class PlayerTeam {
    private Component prefix = Component.empty(), suffix = Component.empty();

    public void setPlayerPrefix(Component prefix) {this.prefix = prefix;}
    public void setPlayerSuffix(Component suffix) {this.suffix = suffix;}

    public static MutableComponent formatNameForTeam(PlayerTeam team, Component name) {
        return team == null ? name.copy() : Component.empty().append(team.prefix).append(name).append(team.suffix);
    }
}
