// Stand-in for the Bukkit server API (stubs/): a fireball.
package org.bukkit.entity;

public interface Fireball extends Entity {
}
