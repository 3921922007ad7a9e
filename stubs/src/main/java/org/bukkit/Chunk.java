// Stand-in for the Bukkit server API (stubs/): a loaded chunk (worlds have no terrain to unload).
package org.bukkit;

public interface Chunk {
  World getWorld();
  int getX();
  int getZ();
  boolean isLoaded();
  boolean unload();
  boolean unload(boolean save);
}
