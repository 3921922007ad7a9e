// Stand-in for the Bukkit server API (stubs/): a creeper.
package org.bukkit.entity;

public interface Creeper extends LivingEntity {
}
