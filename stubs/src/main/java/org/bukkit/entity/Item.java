// Stand-in for the Bukkit server API (stubs/): an item lying in a world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
  ItemStack getItemStack();
  void setItemStack(ItemStack stack);
}
