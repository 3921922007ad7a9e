// Stand-in for the Bukkit server API (stubs/): a player clicks a slot of an inventory view (clicking moves no item).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private final InventoryType.SlotType slotType;
  private final int whichSlot, rawSlot;
  private final ClickType click;
  private ItemStack current;
  private Event.Result result = Event.Result.DEFAULT;

  public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click) {
    super(view); this.slotType = type; this.rawSlot = slot; this.whichSlot = view.convertSlot(slot); this.click = click;
    this.current = type == InventoryType.SlotType.OUTSIDE ? null : view.getItem(slot);
  }

  public HumanEntity getWhoClicked() { return transaction.getPlayer(); }
  public InventoryType.SlotType getSlotType() { return slotType; }
  public int getSlot() { return whichSlot; }
  public int getRawSlot() { return rawSlot; }
  public ClickType getClick() { return click; }
  public Inventory getClickedInventory() { return slotType == InventoryType.SlotType.OUTSIDE ? null : transaction.getInventory(rawSlot); }
  /**
   * Returns the item captured when the event was built; Bukkit reads the view's slot on each call
   * unless the click is outside, so later changes to the slot show there.
   */
  public ItemStack getCurrentItem() { return current; }
  public void setCurrentItem(ItemStack item) { current = item; if (slotType != InventoryType.SlotType.OUTSIDE) transaction.setItem(rawSlot, item); }
  public boolean isLeftClick() { return click == ClickType.LEFT || click == ClickType.SHIFT_LEFT; }
  public boolean isRightClick() { return click == ClickType.RIGHT || click == ClickType.SHIFT_RIGHT; }
  public boolean isShiftClick() { return click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT; }
  public Event.Result getResult() { return result; }
  public void setResult(Event.Result r) { result = r; }
  public boolean isCancelled() { return result == Event.Result.DENY; }
  public void setCancelled(boolean cancel) { setResult(cancel ? Event.Result.DENY : Event.Result.ALLOW); }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
