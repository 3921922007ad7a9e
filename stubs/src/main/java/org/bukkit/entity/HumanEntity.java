// Stand-in for the Bukkit server API (stubs/): a human (inventory, open view, game mode).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.*;

public interface HumanEntity extends LivingEntity, InventoryHolder {
  PlayerInventory getInventory();
  ItemStack getItemInHand();
  void setItemInHand(ItemStack item);
  InventoryView getOpenInventory();
  InventoryView openInventory(Inventory inventory);
  void closeInventory();
  GameMode getGameMode();
  void setGameMode(GameMode mode);
}
