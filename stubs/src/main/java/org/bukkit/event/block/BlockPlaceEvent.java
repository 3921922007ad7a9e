// Stand-in for the Bukkit server API (stubs/): a player places a block (it is placed; a cancel puts the old one back).
package org.bukkit.event.block;

import org.bukkit.block.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.inventory.ItemStack;

/**
 * Carries the placed block, replaced state, clicked block and item. Unlike the server's event, it
 * has no hand argument, so a handler cannot tell main hand from off hand.
 */
public class BlockPlaceEvent extends BlockEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  private final Player player;
  private final BlockState replaced;
  private final Block against;
  private final ItemStack itemInHand;
  private boolean canBuild;

  public BlockPlaceEvent(Block placed, BlockState replaced, Block against, ItemStack itemInHand, Player player, boolean canBuild) {
    super(placed); this.replaced = replaced; this.against = against; this.itemInHand = itemInHand; this.player = player; this.canBuild = canBuild;
  }

  public Player getPlayer() { return player; }
  public Block getBlockPlaced() { return block; }
  public BlockState getBlockReplacedState() { return replaced; }
  public Block getBlockAgainst() { return against; }
  public ItemStack getItemInHand() { return itemInHand; }
  public boolean canBuild() { return canBuild; }
  public void setBuild(boolean b) { canBuild = b; }
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
