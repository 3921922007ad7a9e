// Stand-in for the Bukkit server API (stubs/): the effects and power of a firework rocket.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
  void addEffect(FireworkEffect effect);
  void addEffects(FireworkEffect... effects);
  List<FireworkEffect> getEffects();
  int getEffectsSize();
  void clearEffects();
  boolean hasEffects();
  int getPower();
  void setPower(int power);
  FireworkMeta clone();
}
