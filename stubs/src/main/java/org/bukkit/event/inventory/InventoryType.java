// Stand-in for the Bukkit server API (stubs/): inventory kinds and slot kinds.
package org.bukkit.event.inventory;

public enum InventoryType {
  CHEST, PLAYER, CRAFTING;

  public enum SlotType { RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE, FUEL }
}
