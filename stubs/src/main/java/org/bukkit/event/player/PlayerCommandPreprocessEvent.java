// Stand-in for the Bukkit server API (stubs/): a player types a command line (before it runs).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.*;

public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  private String message;

  public PlayerCommandPreprocessEvent(Player who, String message) { super(who); this.message = message; }

  public String getMessage() { return message; }
  public void setMessage(String command) {
    if (command == null || command.isEmpty()) throw new IllegalArgumentException("Command cannot be null or empty");
    this.message = command;
  }
  public void setPlayer(Player player) { if (player == null) throw new IllegalArgumentException("Player cannot be null"); this.player = player; }
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
