// Stand-in for the Bukkit server API (stubs/): a player chats (the line sent is String.format(format, display name, message)).
package org.bukkit.event.player;

import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  private String message, format = "<%1$s> %2$s";
  private final Set<Player> recipients;

  public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> players) { super(who, async); this.message = message; this.recipients = players; }

  public String getMessage() { return message; }
  public void setMessage(String message) { this.message = message; }
  public String getFormat() { return format; }
  public void setFormat(String format) throws IllegalFormatException, NullPointerException {
    String.format(format, player, message);
    this.format = format;
  }
  public Set<Player> getRecipients() { return recipients; }
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
