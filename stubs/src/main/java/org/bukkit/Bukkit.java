// Stand-in for the Bukkit server API (stubs/): static access to the one running server.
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

public final class Bukkit {
  /**
   * A later setServer call replaces this server, whereas Bukkit's own setServer throws
   * UnsupportedOperationException once a server is set.
   */
  private static Server server;

  private Bukkit() {}

  public static Server getServer() { return server; }
  /** The stand-in sets it again for each server it starts (tests start many in one JVM). */
  public static void setServer(Server s) { server = s; }
  public static String getName() { return server.getName(); }
  public static String getVersion() { return server.getVersion(); }
  public static String getBukkitVersion() { return server.getBukkitVersion(); }
  public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
  public static Player getPlayer(String name) { return server.getPlayer(name); }
  public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
  public static Player getPlayer(UUID id) { return server.getPlayer(id); }
  public static OfflinePlayer[] getOfflinePlayers() { return server.getOfflinePlayers(); }
  public static PluginManager getPluginManager() { return server.getPluginManager(); }
  public static BukkitScheduler getScheduler() { return server.getScheduler(); }
  public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
  public static World getWorld(String name) { return server.getWorld(name); }
  public static List<World> getWorlds() { return server.getWorlds(); }
  public static File getWorldContainer() { return server.getWorldContainer(); }
  public static World createWorld(WorldCreator creator) { return server.createWorld(creator); }
  public static boolean unloadWorld(World world, boolean save) { return server.unloadWorld(world, save); }
  public static boolean unloadWorld(String name, boolean save) { return server.unloadWorld(name, save); }
  public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
  public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
  public static boolean dispatchCommand(CommandSender sender, String line) { return server.dispatchCommand(sender, line); }
  public static String getMotd() { return server.getMotd(); }
  public static Logger getLogger() { return server.getLogger(); }
  public static Inventory createInventory(InventoryHolder owner, int size) { return server.createInventory(owner, size); }
  public static Inventory createInventory(InventoryHolder owner, int size, String title) { return server.createInventory(owner, size, title); }
}
