// Stand-in for the Bukkit server API (stubs/): a vehicle is destroyed.
package org.bukkit.event.vehicle;

import org.bukkit.entity.*;
import org.bukkit.event.*;

public class VehicleDestroyEvent extends VehicleEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  private final Entity attacker;

  public VehicleDestroyEvent(Vehicle vehicle, Entity attacker) { super(vehicle); this.attacker = attacker; }

  public Entity getAttacker() { return attacker; }
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
