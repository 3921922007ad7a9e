// Stand-in for the Bukkit server API (stubs/): an entry's score on an objective.
package org.bukkit.scoreboard;

public interface Score {
  String getEntry();
  Objective getObjective();
  Scoreboard getScoreboard();
  int getScore();
  void setScore(int score);
  boolean isScoreSet();
}
