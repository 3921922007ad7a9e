// Stand-in for the Bukkit server API (stubs/): a team of a scoreboard (prefix, suffix, entries).
package org.bukkit.scoreboard;

import java.util.Set;
import org.bukkit.OfflinePlayer;

public interface Team {
  String getName();
  String getDisplayName();
  void setDisplayName(String name);
  String getPrefix();
  void setPrefix(String prefix);
  String getSuffix();
  void setSuffix(String suffix);
  NameTagVisibility getNameTagVisibility();
  void setNameTagVisibility(NameTagVisibility visibility);
  void addEntry(String entry);
  boolean removeEntry(String entry);
  boolean hasEntry(String entry);
  Set<String> getEntries();
  void addPlayer(OfflinePlayer player);
  boolean removePlayer(OfflinePlayer player);
  boolean hasPlayer(OfflinePlayer player);
  int getSize();
  Scoreboard getScoreboard();
  void unregister();
}
