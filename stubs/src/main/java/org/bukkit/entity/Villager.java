// Stand-in for the Bukkit server API (stubs/): a villager.
package org.bukkit.entity;

public interface Villager extends LivingEntity {
}
