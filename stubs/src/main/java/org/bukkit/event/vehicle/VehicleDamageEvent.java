// Stand-in for the Bukkit server API (stubs/): a vehicle is damaged.
package org.bukkit.event.vehicle;

import org.bukkit.entity.*;
import org.bukkit.event.*;

public class VehicleDamageEvent extends VehicleEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  private final Entity attacker;
  private double damage;

  public VehicleDamageEvent(Vehicle vehicle, Entity attacker, double damage) { super(vehicle); this.attacker = attacker; this.damage = damage; }

  public Entity getAttacker() { return attacker; }
  public double getDamage() { return damage; }
  public void setDamage(double damage) { this.damage = damage; }
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
