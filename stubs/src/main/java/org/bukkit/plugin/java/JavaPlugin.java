// Stand-in for the Bukkit server API (stubs/): the base of a plugin's main class; the server initialises it after construction.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
  private Server server;
  private PluginDescriptionFile description;
  private File dataFolder;
  private Logger logger;
  private boolean enabled;
  private Map<String, PluginCommand> commands;

  /**
   * This stub's constructor does nothing, unlike Bukkit's, which throws unless the plugin class
   * loader loaded the class.
   */
  public JavaPlugin() {}

  /** Called by the server once, right after it constructs the plugin. */
  public final void init(Server server, PluginDescriptionFile description, File dataFolder, Logger logger, Map<String, PluginCommand> commands) {
    if (this.server != null) throw new IllegalStateException("Plugin already initialized");
    this.server = server; this.description = description; this.dataFolder = dataFolder; this.logger = logger; this.commands = commands;
  }

  public final String getName() { return description.getName(); }
  public final PluginDescriptionFile getDescription() { return description; }
  public final File getDataFolder() { return dataFolder; }
  public final Server getServer() { return server; }
  public Logger getLogger() { return logger; }
  public final boolean isEnabled() { return enabled; }

  /** Marks the plugin enabled or disabled and calls onEnable / onDisable. */
  public final void setEnabled(boolean enabled) {
    if (this.enabled == enabled) return;
    this.enabled = enabled;
    if (enabled) onEnable(); else onDisable();
  }

  public PluginCommand getCommand(String name) {
    PluginCommand c = commands.get(name.toLowerCase());
    if (c != null) return c;
    for (PluginCommand p : commands.values()) for (String a : p.getAliases()) if (a.equalsIgnoreCase(name)) return p;
    return null;
  }

  public void onLoad() {}
  public void onEnable() {}
  public void onDisable() {}
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
  public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) { return null; }

  /** The loaded plugin whose main class is clazz. */
  public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
    for (Plugin p : Bukkit.getPluginManager().getPlugins())
      if (p.getClass() == clazz) return clazz.cast(p);
    throw new IllegalArgumentException(clazz + " is not a loaded plugin's main class");
  }
  @Override public String toString() { return description.getFullName(); }
}
