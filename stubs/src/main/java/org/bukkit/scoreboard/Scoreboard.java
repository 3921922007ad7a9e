// Stand-in for the Bukkit server API (stubs/): a scoreboard (objectives, scores, teams).
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {
  Objective registerNewObjective(String name, String criteria);
  Objective registerNewObjective(String name, String criteria, String displayName);
  Objective getObjective(String name);
  Objective getObjective(DisplaySlot slot);
  Set<Objective> getObjectives();
  Set<Score> getScores(String entry);
  void resetScores(String entry);
  Team registerNewTeam(String name);
  Team getTeam(String name);
  Team getEntryTeam(String entry);
  Set<Team> getTeams();
  Set<String> getEntries();
  void clearSlot(DisplaySlot slot);
}
