// Stand-in for Minecraft's net.minecraft.world.scores.Objective.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;

public class Objective {
    private final Scoreboard scoreboard;
    private final Component displayName;

    public Objective(Scoreboard scoreboard, Component displayName) {this.scoreboard = scoreboard; this.displayName = displayName;}
    public Scoreboard getScoreboard() {return scoreboard;}
    public Component getDisplayName() {return displayName;}
    /**
     * Always the fallback; Minecraft prefers the objective's own number format.
     */
    public NumberFormat numberFormatOrDefault(NumberFormat fallback) {return fallback;}
}
