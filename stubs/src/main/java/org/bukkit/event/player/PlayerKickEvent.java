// Stand-in for the Bukkit server API (stubs/): a player is kicked.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.*;

public class PlayerKickEvent extends PlayerEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  private String leaveMessage, kickReason;

  public PlayerKickEvent(Player who, String kickReason, String leaveMessage) { super(who); this.kickReason = kickReason; this.leaveMessage = leaveMessage; }

  public String getReason() { return kickReason; }
  public void setReason(String r) { kickReason = r; }
  public String getLeaveMessage() { return leaveMessage; }
  public void setLeaveMessage(String m) { leaveMessage = m; }
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
