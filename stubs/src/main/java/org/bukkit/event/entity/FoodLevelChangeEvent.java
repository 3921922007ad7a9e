// Stand-in for the Bukkit server API (stubs/): a player's food level is about to change.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.*;

public class FoodLevelChangeEvent extends EntityEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  private int level;

  public FoodLevelChangeEvent(HumanEntity what, int level) { super(what); this.level = level; }

  @Override public HumanEntity getEntity() { return (HumanEntity) entity; }
  public int getFoodLevel() { return level; }
  public void setFoodLevel(int level) { this.level = Math.max(0, Math.min(20, level)); }
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
