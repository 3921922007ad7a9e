// Stand-in for the Bukkit server API (stubs/): a player writes a sign (its lines are written unless cancelled).
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.*;

/**
 * Holds the caller's line array itself, so setLine writes into that array.
 */
public class SignChangeEvent extends BlockEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  private final Player player;
  private final String[] lines;

  public SignChangeEvent(Block block, Player player, String[] lines) { super(block); this.player = player; this.lines = lines; }

  public Player getPlayer() { return player; }
  public String[] getLines() { return lines; }
  public String getLine(int index) { return lines[index]; }
  public void setLine(int index, String line) { lines[index] = line; }
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
