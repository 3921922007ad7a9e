// Stand-in for the Bukkit server API (stubs/): a player breaks a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.*;

/**
 * Extends BlockEvent directly, so unlike the server's event it has no experience to drop.
 */
public class BlockBreakEvent extends BlockEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  private final Player player;
  private boolean dropItems = true;

  public BlockBreakEvent(Block block, Player player) { super(block); this.player = player; }

  public Player getPlayer() { return player; }
  public boolean isDropItems() { return dropItems; }
  public void setDropItems(boolean b) { dropItems = b; }
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
