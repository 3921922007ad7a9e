// Stand-in for the Bukkit server API (stubs/): the materials the plugin names (blocks and items).
package org.bukkit;

/**
 * Holds only a few materials, so getMaterial and matchMaterial give null for any other name that
 * Bukkit's full enum would resolve.
 */
public enum Material {
  AIR(true, 64), STONE(true, 64), DIRT(true, 64), COBBLESTONE(true, 64), OAK_PLANKS(true, 64), TNT(true, 64),
  LIME_TERRACOTTA(true, 64), RED_TERRACOTTA(true, 64), YELLOW_STAINED_GLASS_PANE(true, 64), RED_BED(true, 1),
  OAK_SIGN(true, 16), OAK_WALL_SIGN(true, 16),
  IRON_HELMET(false, 1), IRON_CHESTPLATE(false, 1), IRON_LEGGINGS(false, 1), IRON_BOOTS(false, 1),
  IRON_SWORD(false, 1), FISHING_ROD(false, 1), BOW(false, 1), GOLDEN_APPLE(false, 64), STONE_PICKAXE(false, 1),
  STONE_AXE(false, 1), ARROW(false, 64), BOOK(false, 64), PAPER(false, 64), CLOCK(false, 64),
  FIREWORK_ROCKET(false, 64);

  private final boolean block;
  private final int maxStack;

  Material(boolean block, int maxStack) { this.block = block; this.maxStack = maxStack; }

  public boolean isBlock() { return block; }
  public boolean isAir() { return this == AIR; }
  public int getMaxStackSize() { return maxStack; }
  /** Modern materials have no numeric id, as on a 1.13+ server. */
  public int getId() { throw new IllegalArgumentException("Cannot get ID of Modern Material"); }

  public static Material getMaterial(String name) {
    if (name == null) return null;
    try { return valueOf(name); } catch (IllegalArgumentException e) { return null; }
  }
  public static Material matchMaterial(String name) {
    if (name == null) return null;
    String n = name.toUpperCase(java.util.Locale.ROOT);
    if (n.startsWith("MINECRAFT:")) n = n.substring(10);
    return getMaterial(n.replaceAll("\\s+", "_").replaceAll("\\W", ""));
  }
}
