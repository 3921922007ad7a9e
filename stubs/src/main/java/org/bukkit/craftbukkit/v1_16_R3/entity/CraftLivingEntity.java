// Stand-in for the Bukkit server API (stubs/): an entity with health, a killer and potion effects (no armour maths).
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.*;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.*;
import org.bukkit.event.entity.*;
import org.bukkit.potion.*;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
  private final double maxHealth;
  protected double health;
  protected Player killer;
  protected final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();

  protected CraftLivingEntity(CraftServer s, EntityType type, Location l, UUID u, double maxHealth) {
    super(s, type, l, u);
    this.maxHealth = maxHealth; this.health = maxHealth;
  }

  public double getHealth() { return health; }
  public double getMaxHealth() { return maxHealth; }
  /** Clamped to 0..max; reaching 0 kills. */
  public void setHealth(double h) {
    boolean alive = health > 0;
    // Out-of-range values are clamped here, unlike Bukkit, which throws IllegalArgumentException
    // for health below 0 or above the maximum.
    health = Math.max(0, Math.min(maxHealth, h));
    if (alive && health <= 0 && !dead) die();
  }
  protected void die() { remove(); }
  public Player getKiller() { return killer; }
  public void damage(double amount) { hurt(amount, null); }
  public void damage(double amount, Entity source) { hurt(amount, source); }

  /** The damage event (by the source when there is one); unless cancelled, its damage is taken and a player source becomes the killer. */
  public EntityDamageEvent hurt(double amount, Entity source) {
    EntityDamageEvent e = source == null ? new EntityDamageEvent(this, EntityDamageEvent.DamageCause.CUSTOM, amount)
        : new EntityDamageByEntityEvent(source, this, EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount);
    if (dead) { e.setCancelled(true); return e; }
    server.getPluginManager().callEvent(e);
    if (e.isCancelled()) return e;
    if (source instanceof Player) killer = (Player) source;
    setHealth(health - e.getDamage());
    return e;
  }

  /** Adds it unless a stronger (or as strong and longer) effect of the type is on. */
  public boolean addPotionEffect(PotionEffect e) {
    PotionEffect old = effects.get(e.getType());
    if (old != null && (old.getAmplifier() > e.getAmplifier()
        || old.getAmplifier() == e.getAmplifier() && old.getDuration() > e.getDuration())) return false;
    effects.put(e.getType(), e);
    return true;
  }
  public void removePotionEffect(PotionEffectType t) { effects.remove(t); }
  public boolean hasPotionEffect(PotionEffectType t) { return effects.containsKey(t); }
  public PotionEffect getPotionEffect(PotionEffectType t) { return effects.get(t); }
  public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<PotionEffect>(effects.values()); }

  /** One tick: effects run down and wear off, fire burns out. */
  public void tick() {
    for (PotionEffect e : new ArrayList<PotionEffect>(effects.values())) {
      if (e.getDuration() <= 1) effects.remove(e.getType());
      else effects.put(e.getType(), new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier(), e.isAmbient(), e.hasParticles()));
    }
    if (getFireTicks() > 0) setFireTicks(getFireTicks() - 1);
  }
}
