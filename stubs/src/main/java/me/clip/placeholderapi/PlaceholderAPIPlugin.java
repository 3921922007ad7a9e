// Stand-in for PlaceholderAPI (stubs/): the plugin named PlaceholderAPI that the server registers itself.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public final class PlaceholderAPIPlugin extends JavaPlugin {
  @Override public void onEnable() { PlaceholderAPI.unregisterAll(); }
  @Override public void onDisable() { PlaceholderAPI.unregisterAll(); }
}
