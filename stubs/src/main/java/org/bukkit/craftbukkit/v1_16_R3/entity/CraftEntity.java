// Stand-in for the Bukkit server API (stubs/): the server's entities (the mobs, items, boats and rockets the plugin meets).
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.craftbukkit.v1_16_R3.*;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftMetaItem;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * Keeps position, riding, fire and fall state in plain fields with nothing ticking the world, so
 * an entity never moves, burns or falls on its own, unlike entities on a CraftBukkit server.
 */
public class CraftEntity implements Entity {
  private static int nextId = 1;
  protected final CraftServer server;
  private final EntityType type;
  private final UUID uuid;
  private final int id = nextId++;
  protected Location location;
  protected boolean dead;
  private CraftEntity vehicle;
  private final List<Entity> passengers = new ArrayList<Entity>();
  private int fireTicks;
  private float fallDistance;

  protected CraftEntity(CraftServer server, EntityType type, Location location, UUID uuid) {
    this.server = server; this.type = type; this.location = location; this.uuid = uuid;
  }

  public static CraftEntity create(CraftServer s, EntityType t, Location l) {
    UUID u = UUID.randomUUID();
    switch (t) {
      case CREEPER: return new Creeper(s, l, u);
      case WITHER: return new Wither(s, l, u);
      case GHAST: return new Ghast(s, l, u);
      case ENDER_DRAGON: return new EnderDragon(s, l, u);
      case VILLAGER: return new Villager(s, l, u);
      case PRIMED_TNT: return new TNTPrimed(s, l, u);
      case FIREBALL: return new Fireball(s, l, u);
      case BOAT: return new Boat(s, l, u);
      case FIREWORK: return new Firework(s, l, u);
      case DROPPED_ITEM: return new Item(s, l, u);
      default: throw new IllegalArgumentException("Cannot spawn an entity of type " + t);
    }
  }

  public Location getLocation() { return location.clone(); }
  public World getWorld() { return location.getWorld(); }
  public boolean teleport(Entity destination) { return teleport(destination.getLocation()); }
  public boolean teleport(Location to) {
    if (to == null) throw new IllegalArgumentException("location");
    if (to.getWorld() == null) throw new IllegalArgumentException("location.world");
    if (dead) return false;
    leaveVehicle();
    if (!(this instanceof CraftPlayer) && to.getWorld() != getWorld()) {
      ((CraftWorld) getWorld()).removeEntity(this);
      ((CraftWorld) to.getWorld()).addEntity(this);
    }
    location = to.clone();
    return true;
  }
  public EntityType getType() { return type; }
  public UUID getUniqueId() { return uuid; }
  public int getEntityId() { return id; }
  /**
   * Gives the type's constant name, such as CREEPER, where CraftBukkit gives the entity's display
   * name.
   */
  public String getName() { return type.name(); }
  public Server getServer() { return server; }
  public void remove() { eject(); leaveVehicle(); dead = true; ((CraftWorld) getWorld()).removeEntity(this); }
  public boolean isDead() { return dead; }
  public boolean isValid() { return !dead; }
  public Entity getVehicle() { return vehicle; }
  public boolean isInsideVehicle() { return vehicle != null; }
  public boolean leaveVehicle() {
    if (vehicle == null) return false;
    vehicle.passengers.remove(this);
    vehicle = null;
    return true;
  }
  public List<Entity> getPassengers() { return new ArrayList<Entity>(passengers); }
  public boolean addPassenger(Entity e) {
    CraftEntity c = (CraftEntity) e;
    if (c == this || passengers.contains(c)) return false;
    c.leaveVehicle();
    c.vehicle = this;
    passengers.add(c);
    return true;
  }
  public boolean eject() {
    boolean any = !passengers.isEmpty();
    for (Entity e : getPassengers()) e.leaveVehicle();
    return any;
  }
  public int getFireTicks() { return fireTicks; }
  public void setFireTicks(int ticks) { fireTicks = ticks; }
  public float getFallDistance() { return fallDistance; }
  public void setFallDistance(float d) { fallDistance = d; }
  @Override public String toString() { return getClass().getSimpleName() + "{" + getName() + "}"; }

  public static class Creeper extends CraftLivingEntity implements org.bukkit.entity.Creeper {
    Creeper(CraftServer s, Location l, UUID u) { super(s, EntityType.CREEPER, l, u, 20); }
  }
  public static class Wither extends CraftLivingEntity implements org.bukkit.entity.Wither {
    Wither(CraftServer s, Location l, UUID u) { super(s, EntityType.WITHER, l, u, 300); }
  }
  public static class Ghast extends CraftLivingEntity implements org.bukkit.entity.Ghast {
    Ghast(CraftServer s, Location l, UUID u) { super(s, EntityType.GHAST, l, u, 10); }
  }
  public static class EnderDragon extends CraftLivingEntity implements org.bukkit.entity.EnderDragon {
    EnderDragon(CraftServer s, Location l, UUID u) { super(s, EntityType.ENDER_DRAGON, l, u, 200); }
  }
  public static class Villager extends CraftLivingEntity implements org.bukkit.entity.Villager {
    Villager(CraftServer s, Location l, UUID u) { super(s, EntityType.VILLAGER, l, u, 20); }
  }
  public static class TNTPrimed extends CraftEntity implements org.bukkit.entity.TNTPrimed {
    TNTPrimed(CraftServer s, Location l, UUID u) { super(s, EntityType.PRIMED_TNT, l, u); }
  }
  public static class Fireball extends CraftEntity implements org.bukkit.entity.Fireball {
    Fireball(CraftServer s, Location l, UUID u) { super(s, EntityType.FIREBALL, l, u); }
  }
  public static class Boat extends CraftEntity implements org.bukkit.entity.Boat {
    Boat(CraftServer s, Location l, UUID u) { super(s, EntityType.BOAT, l, u); }
  }
  public static class Item extends CraftEntity implements org.bukkit.entity.Item {
    private ItemStack stack = new ItemStack(Material.STONE);
    Item(CraftServer s, Location l, UUID u) { super(s, EntityType.DROPPED_ITEM, l, u); }
    public ItemStack getItemStack() { return stack; }
    public void setItemStack(ItemStack i) { stack = i == null ? new ItemStack(Material.AIR, 0) : i.clone(); }
  }
  public static class Firework extends CraftEntity implements org.bukkit.entity.Firework {
    private FireworkMeta meta = (FireworkMeta) CraftMetaItem.forType(Material.FIREWORK_ROCKET, null);
    Firework(CraftServer s, Location l, UUID u) { super(s, EntityType.FIREWORK, l, u); }
    public FireworkMeta getFireworkMeta() { return meta.clone(); }
    public void setFireworkMeta(FireworkMeta m) { meta = m.clone(); }
    /**
     * Removes the rocket at once; in Bukkit detonate makes it explode at the earliest opportunity,
     * as if its fuse had run out.
     */
    public void detonate() { remove(); }
  }
}
