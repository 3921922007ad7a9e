// Stand-in for the Bukkit server API (stubs/): a player picks up an item.
package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.event.*;

public class PlayerPickupItemEvent extends PlayerEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  private final Item item;
  private final int remaining;

  public PlayerPickupItemEvent(Player who, Item item, int remaining) { super(who); this.item = item; this.remaining = remaining; }

  public Item getItem() { return item; }
  public int getRemaining() { return remaining; }
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
