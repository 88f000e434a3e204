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
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<DisplaySlot, Objective> displayed = new EnumMap<>(DisplaySlot.class);
    private final Map<Objective, Map<String, Integer>> scores = new HashMap<>();
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public Objective addObjective(String name, Component title) {
        Objective objective = new Objective(this, title);
        objectives.put(name, objective);
        return objective;
    }
    public Objective getObjective(String name) {return objectives.get(name);}
    public void setDisplayObjective(DisplaySlot slot, Objective objective) {if (objective == null) displayed.remove(slot); else displayed.put(slot, objective);}
    public Objective getDisplayObjective(DisplaySlot slot) {return displayed.get(slot);}

    public void setScore(String owner, Objective objective, int value) {scores.computeIfAbsent(objective, o -> new LinkedHashMap<>()).put(owner, value);}
    public Collection<PlayerScoreEntry> listPlayerScores(Objective objective) {
        List<PlayerScoreEntry> entries = new ArrayList<>();
        scores.getOrDefault(objective, Map.of()).forEach((owner, value) -> entries.add(new PlayerScoreEntry(owner, value)));
        return entries;
    }

    public PlayerTeam addPlayerTeam(String name) {return teams.computeIfAbsent(name, n -> new PlayerTeam());}
    public void addPlayerToTeam(String owner, PlayerTeam team) {teamsByPlayer.put(owner, team);}
    public PlayerTeam getPlayersTeam(String owner) {return teamsByPlayer.get(owner);}
}
