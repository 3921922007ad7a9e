// Stand-in for the Bukkit server API (stubs/): the base of all events.
package org.bukkit.event;

public abstract class Event {
  public enum Result { DENY, DEFAULT, ALLOW }

  private final boolean async;

  public Event() { this(false); }
  public Event(boolean isAsync) { this.async = isAsync; }

  public String getEventName() { return getClass().getSimpleName(); }
  public final boolean isAsynchronous() { return async; }
  public abstract HandlerList getHandlers();
}
