// Stand-in for the Bukkit server API (stubs/): a ghast.
package org.bukkit.entity;

public interface Ghast extends LivingEntity {
}
