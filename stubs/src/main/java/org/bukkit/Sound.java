// Stand-in for the Bukkit server API (stubs/): the sounds the plugin's sound.yml names (XSound maps them by name).
package org.bukkit;

public enum Sound { BLOCK_NOTE_BLOCK_HAT, ENTITY_ENDER_DRAGON_GROWL, ENTITY_EXPERIENCE_ORB_PICKUP }
