// Stand-in for the Bukkit server API (stubs/): a world (blocks and spawned entities, no terrain).
package org.bukkit;

import java.io.File;
import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;

public interface World {
  String getName();
  File getWorldFolder();
  List<Player> getPlayers();
  Location getSpawnLocation();
  boolean setSpawnLocation(int x, int y, int z);
  Block getBlockAt(int x, int y, int z);
  Block getBlockAt(Location location);
  Chunk[] getLoadedChunks();
  Entity spawnEntity(Location location, EntityType type);
  <T extends Entity> T spawn(Location location, Class<T> clazz);
  Item dropItem(Location location, ItemStack item);
  List<Entity> getEntities();
  void playSound(Location location, Sound sound, float volume, float pitch);
  void save();
}
