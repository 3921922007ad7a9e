// Stand-in for the Bukkit server API (stubs/): an entity of a world.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;

/**
 * Declares position, identity, lifecycle, passenger and fire or fall state calls, with no
 * behaviour.
 */
public interface Entity {
  Location getLocation();
  World getWorld();
  boolean teleport(Location location);
  boolean teleport(Entity destination);
  EntityType getType();
  UUID getUniqueId();
  int getEntityId();
  String getName();
  Server getServer();
  void remove();
  boolean isDead();
  boolean isValid();
  Entity getVehicle();
  boolean isInsideVehicle();
  boolean leaveVehicle();
  List<Entity> getPassengers();
  boolean addPassenger(Entity passenger);
  boolean eject();
  int getFireTicks();
  void setFireTicks(int ticks);
  float getFallDistance();
  void setFallDistance(float distance);
}
