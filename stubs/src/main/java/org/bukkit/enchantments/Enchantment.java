// Stand-in for the Bukkit server API (stubs/): the enchantments the plugin names.
package org.bukkit.enchantments;

/**
 * Knows two enchantments only; getByName gives null for every other name.
 */
public class Enchantment {
  public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL", 4);
  public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED", 5);

  private final String name;
  private final int maxLevel;

  protected Enchantment(String name, int maxLevel) { this.name = name; this.maxLevel = maxLevel; }

  public String getName() { return name; }
  public int getMaxLevel() { return maxLevel; }
  public int getStartLevel() { return 1; }
  public static Enchantment getByName(String name) {
    return PROTECTION_ENVIRONMENTAL.name.equals(name) ? PROTECTION_ENVIRONMENTAL : DIG_SPEED.name.equals(name) ? DIG_SPEED : null;
  }
  public static Enchantment[] values() { return new Enchantment[] {PROTECTION_ENVIRONMENTAL, DIG_SPEED}; }
  @Override public String toString() { return "Enchantment[" + name + "]"; }
}
