// Stand-in for the Bukkit server API (stubs/): a snapshot of a block.
package org.bukkit.block;

import org.bukkit.*;

public interface BlockState {
  Block getBlock();
  Material getType();
  void setType(Material type);
  World getWorld();
  int getX();
  int getY();
  int getZ();
  Location getLocation();
  boolean update();
  boolean update(boolean force);
}
