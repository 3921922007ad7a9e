// Stand-in for the Bukkit server API (stubs/): a player clicks the air or a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  private final Action action;
  private final ItemStack item;
  private final Block clicked;

  public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock) { super(who); this.action = action; this.item = item; this.clicked = clickedBlock; }

  public Action getAction() { return action; }
  public ItemStack getItem() { return item; }
  public boolean hasItem() { return item != null; }
  public Block getClickedBlock() { return clicked; }
  public boolean hasBlock() { return clicked != null; }
  public org.bukkit.Material getMaterial() { return item == null ? org.bukkit.Material.AIR : item.getType(); }
  /**
   * A plain flag starting false; Bukkit reports denied block use, so there a click without a block
   * starts cancelled.
   */
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
