// Stand-in for the Bukkit server API (stubs/): where an objective shows.
package org.bukkit.scoreboard;

public enum DisplaySlot { BELOW_NAME, PLAYER_LIST, SIDEBAR }
