// Stand-in for the Bukkit server API (stubs/): an event about an entity.
package org.bukkit.event.entity;

import org.bukkit.entity.*;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {
  protected Entity entity;

  public EntityEvent(Entity what) { this.entity = what; }

  public Entity getEntity() { return entity; }
  public EntityType getEntityType() { return entity.getType(); }
}
