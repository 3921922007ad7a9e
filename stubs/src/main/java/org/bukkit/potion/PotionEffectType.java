// Stand-in for the Bukkit server API (stubs/): the potion effect types the plugin names.
package org.bukkit.potion;

import java.util.*;

public class PotionEffectType {
  private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<String, PotionEffectType>();
  public static final PotionEffectType SPEED = new PotionEffectType(1, "SPEED");
  public static final PotionEffectType NIGHT_VISION = new PotionEffectType(16, "NIGHT_VISION");
  public static final PotionEffectType ABSORPTION = new PotionEffectType(22, "ABSORPTION");

  private final int id;
  private final String name;

  protected PotionEffectType(int id, String name) { this.id = id; this.name = name; BY_NAME.put(name, this); }

  public int getId() { return id; }
  public String getName() { return name; }
  public PotionEffect createEffect(int duration, int amplifier) { return new PotionEffect(this, duration, amplifier); }
  /**
   * A null name gives null in this stub, unlike Bukkit, which throws IllegalArgumentException.
   */
  public static PotionEffectType getByName(String name) { return name == null ? null : BY_NAME.get(name.toUpperCase()); }
  public static PotionEffectType[] values() { return BY_NAME.values().toArray(new PotionEffectType[0]); }
  @Override public boolean equals(Object o) { return o instanceof PotionEffectType && ((PotionEffectType) o).id == id; }
  @Override public int hashCode() { return id; }
  @Override public String toString() { return "PotionEffectType[" + id + ", " + name + "]"; }
}
