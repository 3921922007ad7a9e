// Stand-in for the Bukkit server API (stubs/): an inventory (slots of item stacks; empty slots are null).
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
  int getSize();
  /** The title (Inventory.getName was dropped in 1.14; GameListener still calls it). */
  String getName();
  String getTitle();
  InventoryType getType();
  InventoryHolder getHolder();
  ItemStack getItem(int index);
  void setItem(int index, ItemStack item);
  HashMap<Integer, ItemStack> addItem(ItemStack... items);
  ItemStack[] getContents();
  void setContents(ItemStack[] items);
  boolean contains(Material material);
  int first(Material material);
  int firstEmpty();
  void clear(int index);
  void clear();
}
