// Stand-in for Minecraft's net.minecraft.world.scores.Scoreboard.
package net.minecraft.world.scores;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class Scoreboard {
    private final Map<DisplaySlot, Objective> displayed = new EnumMap<>(DisplaySlot.class);
    private final Map<Objective, Map<String, Integer>> scores = new HashMap<>();

    /**
     * The name is ignored and nothing is recorded, so a duplicate name never throws as it does in
     * Minecraft.
     */
    public Objective addObjective(String name, Component title) {return new Objective(this, title);}
    public void setDisplayObjective(DisplaySlot slot, Objective objective) {displayed.put(slot, objective);}
    public Objective getDisplayObjective(DisplaySlot slot) {return displayed.get(slot);}

    public void setScore(String owner, Objective objective, int value) {scores.computeIfAbsent(objective, o -> new LinkedHashMap<>()).put(owner, value);}
    public Collection<PlayerScoreEntry> listPlayerScores(Objective objective) {
        List<PlayerScoreEntry> entries = new ArrayList<>();
        scores.getOrDefault(objective, Map.of()).forEach((owner, value) -> entries.add(new PlayerScoreEntry(owner, value)));
        return entries;
    }

    public PlayerTeam getPlayersTeam(String owner) {return null;}
}
