// Stand-in for the Bukkit server API (stubs/): a player takes a crafting result (same handler list as InventoryClickEvent).
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class CraftItemEvent extends InventoryClickEvent {
  public CraftItemEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click) {
    super(view, type, slot, click);
  }
}
