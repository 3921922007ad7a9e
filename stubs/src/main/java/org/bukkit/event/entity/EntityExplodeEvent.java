// Stand-in for the Bukkit server API (stubs/): an entity explodes (no terrain: no block is destroyed).
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.*;

public class EntityExplodeEvent extends EntityEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  private final Location location;
  private final List<Block> blocks;
  private float yield;

  public EntityExplodeEvent(Entity what, Location location, List<Block> blocks, float yield) { super(what); this.location = location; this.blocks = blocks; this.yield = yield; }

  public Location getLocation() { return location; }
  public List<Block> blockList() { return blocks; }
  public float getYield() { return yield; }
  public void setYield(float yield) { this.yield = yield; }
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
