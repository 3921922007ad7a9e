// Stand-in for the Bukkit server API (stubs/): an ender dragon.
package org.bukkit.entity;

public interface EnderDragon extends LivingEntity {
}
