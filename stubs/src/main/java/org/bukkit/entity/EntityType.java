// Stand-in for the Bukkit server API (stubs/): the entity types the plugin and the console use.
package org.bukkit.entity;

public enum EntityType {
  PLAYER(Player.class), CREEPER(Creeper.class), PRIMED_TNT(TNTPrimed.class), FIREBALL(Fireball.class),
  WITHER(Wither.class), GHAST(Ghast.class), ENDER_DRAGON(EnderDragon.class), VILLAGER(Villager.class),
  BOAT(Boat.class), FIREWORK(Firework.class), DROPPED_ITEM(Item.class);

  private final Class<? extends Entity> clazz;

  EntityType(Class<? extends Entity> clazz) { this.clazz = clazz; }

  public Class<? extends Entity> getEntityClass() { return clazz; }
  /**
   * Bukkit also marks DROPPED_ITEM unspawnable.
   */
  public boolean isSpawnable() { return this != PLAYER; }
}
