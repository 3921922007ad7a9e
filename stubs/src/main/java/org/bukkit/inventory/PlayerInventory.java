// Stand-in for the Bukkit server API (stubs/): a player's inventory (36 slots, 0-8 the hotbar; armour apart, also as slots 36-39).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface PlayerInventory extends Inventory {
  ItemStack[] getArmorContents();
  void setArmorContents(ItemStack[] items);
  ItemStack getHelmet();
  void setHelmet(ItemStack item);
  ItemStack getChestplate();
  void setChestplate(ItemStack item);
  ItemStack getLeggings();
  void setLeggings(ItemStack item);
  ItemStack getBoots();
  void setBoots(ItemStack item);
  ItemStack getItemInHand();
  void setItemInHand(ItemStack item);
  ItemStack getItemInMainHand();
  void setItemInMainHand(ItemStack item);
  int getHeldItemSlot();
  void setHeldItemSlot(int slot);
  HumanEntity getHolder();
}
