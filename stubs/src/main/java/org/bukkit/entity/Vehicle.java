// Stand-in for the Bukkit server API (stubs/): a vehicle.
package org.bukkit.entity;

public interface Vehicle extends Entity {
}
