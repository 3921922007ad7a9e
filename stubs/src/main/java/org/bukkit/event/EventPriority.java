// Stand-in for the Bukkit server API (stubs/): the order handlers are called in.
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
