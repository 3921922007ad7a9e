// Stand-in for PlaceholderAPI (stubs/): the registered expansions and %identifier_params% replacement.
package me.clip.placeholderapi;

import java.util.*;
import java.util.regex.*;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {
  private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_ ]+)_([^%]*)%");
  private static final Map<String, PlaceholderExpansion> EXPANSIONS = new LinkedHashMap<String, PlaceholderExpansion>();

  private PlaceholderAPI() {}

  /** Each %identifier_params% with the answer of the expansion of that identifier; left as is when there is none or it answers null. */
  public static String setPlaceholders(OfflinePlayer player, String text) {
    if (text == null) return null;
    Matcher m = PLACEHOLDER.matcher(text);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      PlaceholderExpansion e;
      synchronized (EXPANSIONS) { e = EXPANSIONS.get(m.group(1).toLowerCase()); }
      String v = e == null ? null : e.onRequest(player, m.group(2));
      m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? m.group() : v));
    }
    m.appendTail(sb);
    return sb.toString();
  }
  public static String setPlaceholders(Player player, String text) { return setPlaceholders((OfflinePlayer) player, text); }

  public static boolean registerExpansion(PlaceholderExpansion e) {
    String id = e.getIdentifier().toLowerCase();
    synchronized (EXPANSIONS) {
      if (EXPANSIONS.containsKey(id) || !e.canRegister()) return false;
      EXPANSIONS.put(id, e);
    }
    return true;
  }
  public static boolean unregisterExpansion(PlaceholderExpansion e) {
    synchronized (EXPANSIONS) { return EXPANSIONS.remove(e.getIdentifier().toLowerCase(), e); }
  }
  public static boolean isRegistered(String identifier) { synchronized (EXPANSIONS) { return EXPANSIONS.containsKey(identifier.toLowerCase()); } }
  public static Set<String> getRegisteredIdentifiers() { synchronized (EXPANSIONS) { return new LinkedHashSet<String>(EXPANSIONS.keySet()); } }
  /** Drops every expansion (PlaceholderAPI's disable; each server start begins with none). */
  public static void unregisterAll() { synchronized (EXPANSIONS) { EXPANSIONS.clear(); } }
}
