// Stand-in for the Bukkit server API (stubs/): an objective of a scoreboard.
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Objective {
  String getName();
  String getCriteria();
  String getDisplayName();
  void setDisplayName(String name);
  DisplaySlot getDisplaySlot();
  void setDisplaySlot(DisplaySlot slot);
  Score getScore(String entry);
  Score getScore(OfflinePlayer player);
  Scoreboard getScoreboard();
  void unregister();
}
