// Stand-in for the Bukkit server API (stubs/): a firework rocket (kept in its world; nothing flies).
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public interface Firework extends Entity {
  FireworkMeta getFireworkMeta();
  void setFireworkMeta(FireworkMeta meta);
  void detonate();
}
