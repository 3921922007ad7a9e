// Stand-in for the Bukkit server API (stubs/): an entity gets into a vehicle.
package org.bukkit.event.vehicle;

import org.bukkit.entity.*;
import org.bukkit.event.*;

public class VehicleEnterEvent extends VehicleEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  private final Entity entered;

  public VehicleEnterEvent(Vehicle vehicle, Entity entered) { super(vehicle); this.entered = entered; }

  public Entity getEntered() { return entered; }
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
