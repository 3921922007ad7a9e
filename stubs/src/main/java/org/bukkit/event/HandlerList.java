// Stand-in for the Bukkit server API (stubs/): the handler list of an event class (the plugin manager dispatches by parameter type).
package org.bukkit.event;

import java.util.*;

public class HandlerList {
  private static final List<HandlerList> ALL = new ArrayList<HandlerList>();

  public HandlerList() { synchronized (ALL) { ALL.add(this); } }

  /** Drops every handler the plugin registered. */
  public static void unregisterAll(org.bukkit.plugin.Plugin plugin) { org.bukkit.Bukkit.getPluginManager().unregisterAll(plugin); }

  public static ArrayList<HandlerList> getHandlerLists() { synchronized (ALL) { return new ArrayList<HandlerList>(ALL); } }
}
