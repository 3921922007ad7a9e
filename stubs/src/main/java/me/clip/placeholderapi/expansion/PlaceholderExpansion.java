// Stand-in for PlaceholderAPI (stubs/): an expansion answering %identifier_params% placeholders.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
  public abstract String getIdentifier();
  public abstract String getAuthor();
  public abstract String getVersion();
  public boolean persist() { return false; }
  public boolean canRegister() { return true; }
  public String getName() { return getIdentifier(); }

  public String onPlaceholderRequest(Player player, String params) { return null; }
  /**
   * An OfflinePlayer that is not a Player object gives null here, while PlaceholderAPI passes the
   * online player from getPlayer().
   */
  public String onRequest(OfflinePlayer player, String params) {
    return onPlaceholderRequest(player instanceof Player ? (Player) player : null, params);
  }

  public boolean register() { return PlaceholderAPI.registerExpansion(this); }
  public boolean unregister() { return PlaceholderAPI.unregisterExpansion(this); }
  public boolean isRegistered() { return PlaceholderAPI.isRegistered(getIdentifier()); }
}
