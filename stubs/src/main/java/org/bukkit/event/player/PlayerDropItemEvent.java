// Stand-in for the Bukkit server API (stubs/): a player drops an item.
package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.event.*;

public class PlayerDropItemEvent extends PlayerEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  private final Item drop;

  public PlayerDropItemEvent(Player who, Item drop) { super(who); this.drop = drop; }

  public Item getItemDrop() { return drop; }
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
