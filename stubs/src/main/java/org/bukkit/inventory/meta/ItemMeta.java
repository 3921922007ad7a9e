// Stand-in for the Bukkit server API (stubs/): the name, lore, enchantments and flags of an item.
package org.bukkit.inventory.meta;

import java.util.*;
import org.bukkit.enchantments.Enchantment;

public interface ItemMeta extends Cloneable {
  boolean hasDisplayName();
  String getDisplayName();
  void setDisplayName(String name);
  boolean hasLore();
  List<String> getLore();
  void setLore(List<String> lore);
  boolean isUnbreakable();
  void setUnbreakable(boolean unbreakable);
  boolean hasEnchants();
  boolean hasEnchant(Enchantment ench);
  int getEnchantLevel(Enchantment ench);
  Map<Enchantment, Integer> getEnchants();
  boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
  boolean removeEnchant(Enchantment ench);
  ItemMeta clone();
}
