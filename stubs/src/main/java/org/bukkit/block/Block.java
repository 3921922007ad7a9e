// Stand-in for the Bukkit server API (stubs/): a block position of a world.
package org.bukkit.block;

import org.bukkit.*;

public interface Block {
  World getWorld();
  int getX();
  int getY();
  int getZ();
  Location getLocation();
  Material getType();
  void setType(Material type);
  BlockState getState();
  Block getRelative(int dx, int dy, int dz);
  boolean isEmpty();
}
