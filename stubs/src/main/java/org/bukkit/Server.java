// Stand-in for the Bukkit server API (stubs/): the server (org.bukkit.craftbukkit.v1_16_R3.CraftServer implements it).
package org.bukkit;

import java.io.File;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
  String getName();
  String getVersion();
  String getBukkitVersion();
  Collection<? extends Player> getOnlinePlayers();
  Player getPlayer(String name);
  Player getPlayerExact(String name);
  Player getPlayer(UUID id);
  OfflinePlayer[] getOfflinePlayers();
  PluginManager getPluginManager();
  BukkitScheduler getScheduler();
  ScoreboardManager getScoreboardManager();
  World getWorld(String name);
  List<World> getWorlds();
  File getWorldContainer();
  World createWorld(WorldCreator creator);
  boolean unloadWorld(World world, boolean save);
  boolean unloadWorld(String name, boolean save);
  int broadcastMessage(String message);
  ConsoleCommandSender getConsoleSender();
  boolean dispatchCommand(CommandSender sender, String commandLine);
  PluginCommand getPluginCommand(String name);
  String getMotd();
  Logger getLogger();
  Inventory createInventory(InventoryHolder owner, int size);
  Inventory createInventory(InventoryHolder owner, int size, String title);
}
