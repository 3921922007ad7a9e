// Stand-in for the Bukkit server API (stubs/): a boat.
package org.bukkit.entity;

public interface Boat extends Vehicle {
}
