// Stand-in for the Bukkit server API (stubs/): what a player has open: a top inventory over their own.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class InventoryView {
  private final Inventory top, bottom;
  private final HumanEntity player;
  private final String title;

  /** top == bottom (the player's own inventory) is the view of a player with nothing open: raw slots are its slots. */
  public InventoryView(Inventory top, Inventory bottom, HumanEntity player, String title) {
    this.top = top; this.bottom = bottom; this.player = player; this.title = title;
  }

  public Inventory getTopInventory() { return top; }
  public Inventory getBottomInventory() { return bottom; }
  public HumanEntity getPlayer() { return player; }
  public String getTitle() { return title; }
  public InventoryType getType() { return top == bottom ? InventoryType.CRAFTING : top.getType(); }
  public int countSlots() { return top == bottom ? 40 : top.getSize() + bottom.getSize(); }
  public Inventory getInventory(int rawSlot) { return top != bottom && rawSlot < top.getSize() ? top : bottom; }
  public int convertSlot(int rawSlot) { return top == bottom || rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize(); }
  public ItemStack getItem(int rawSlot) { return rawSlot < 0 ? null : getInventory(rawSlot).getItem(convertSlot(rawSlot)); }
  public void setItem(int rawSlot, ItemStack item) { if (rawSlot >= 0) getInventory(rawSlot).setItem(convertSlot(rawSlot), item); }
  public InventoryType.SlotType getSlotType(int rawSlot) {
    if (rawSlot < 0) return InventoryType.SlotType.OUTSIDE;
    if (top != bottom && rawSlot < top.getSize()) return InventoryType.SlotType.CONTAINER;
    int s = convertSlot(rawSlot);
    return s >= 36 ? InventoryType.SlotType.ARMOR : s < 9 ? InventoryType.SlotType.QUICKBAR : InventoryType.SlotType.CONTAINER;
  }
  public void close() { player.closeInventory(); }
}
