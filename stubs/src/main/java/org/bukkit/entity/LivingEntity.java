// Stand-in for the Bukkit server API (stubs/): an entity with health and potion effects.
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.potion.*;

public interface LivingEntity extends Entity {
  double getHealth();
  void setHealth(double health);
  double getMaxHealth();
  void damage(double amount);
  void damage(double amount, Entity source);
  Player getKiller();
  boolean addPotionEffect(PotionEffect effect);
  void removePotionEffect(PotionEffectType type);
  boolean hasPotionEffect(PotionEffectType type);
  PotionEffect getPotionEffect(PotionEffectType type);
  Collection<PotionEffect> getActivePotionEffects();
}
