// Stand-in for the Bukkit server API (stubs/): primed TNT.
package org.bukkit.entity;

public interface TNTPrimed extends Entity {
}
