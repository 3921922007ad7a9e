// Stand-in for the Bukkit server API (stubs/): a wither.
package org.bukkit.entity;

public interface Wither extends LivingEntity {
}
