// Stand-in for the Bukkit server API (stubs/): an entity takes damage (no armour maths: the damage is the final damage).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.*;

/**
 * Defines only some of the server's damage causes, such as no HOT_FLOOR or CRAMMING, and has no
 * damage modifiers.
 */
public class EntityDamageEvent extends EntityEvent implements Cancellable {
  private static final HandlerList handlers = new HandlerList();
  private boolean cancel;
  public enum DamageCause { CONTACT, ENTITY_ATTACK, PROJECTILE, SUFFOCATION, FALL, FIRE, FIRE_TICK, LAVA, DROWNING, BLOCK_EXPLOSION, ENTITY_EXPLOSION, VOID, LIGHTNING, SUICIDE, STARVATION, POISON, MAGIC, WITHER, FALLING_BLOCK, THORNS, CUSTOM }

  private final DamageCause cause;
  private double damage;

  public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) { super(damagee); this.cause = cause; this.damage = damage; }

  public DamageCause getCause() { return cause; }
  public double getDamage() { return damage; }
  public void setDamage(double damage) { this.damage = damage; }
  public double getFinalDamage() { return damage; }
  public boolean isCancelled() { return cancel; }
  public void setCancelled(boolean cancel) { this.cancel = cancel; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
