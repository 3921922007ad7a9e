// Stand-in for the Bukkit server API (stubs/): a plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.*;

public interface Plugin extends CommandExecutor, TabCompleter {
  String getName();
  PluginDescriptionFile getDescription();
  File getDataFolder();
  Server getServer();
  Logger getLogger();
  boolean isEnabled();
  void onLoad();
  void onEnable();
  void onDisable();
}
