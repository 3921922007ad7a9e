// Stand-in for the Bukkit server API (stubs/): the main scoreboard and new ones.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
  Scoreboard getMainScoreboard();
  Scoreboard getNewScoreboard();
}
