// Stand-in for the Bukkit server API (stubs/): a player known to the server, online or not.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;

public interface OfflinePlayer {
  String getName();
  UUID getUniqueId();
  boolean isOnline();
  Player getPlayer();
  boolean isOp();
  void setOp(boolean op);
  boolean hasPlayedBefore();
}
