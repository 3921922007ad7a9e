/*
 * Keeps arena definitions and their join signs in arena.yml. createArena and loadArenas turn
 * stored locations into Arena objects, getArena finds one by name, and the sign methods keep a
 * per-arena list of serialized sign locations that updateSigns redraws. Every write saves the
 * whole file, and all methods share the static config loaded when the class is first used.
 */
package com.teldara.duellite.arenamanager;

import com.teldara.duellite.Main;
import com.teldara.duellite.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ArenaManager {
	
	/**
	 * Both fields are built when the class first loads, so Main.getInstance() must already return
	 * the plugin by then.
	 */
	public static File arenaFile = new File(Main.getInstance().getDataFolder(), "arena.yml");
	public static FileConfiguration arenaConfig = YamlConfiguration.loadConfiguration(arenaFile);
	
	/**
	 * Linear scan with an exact, case-sensitive match; returns null when no arena has that name.
	 */
	public static Arena getArena(String name) {
		for(Arena a : Arena.arenaObjects) {
			if(a.getName().equals(name)) {
				return a;
			}
		}
		return null;
	}
	
	
	public static void loadArenas() {
		
		// /1vs1 reload loads them again: the arenas of the last load are dropped first.
		Arena.arenaObjects.clear();
		if(arenaConfig.contains("Arena")) {
			// Only the direct children of Arena are read, so each key is one arena name.
			for(String keys : arenaConfig.getConfigurationSection("Arena").getKeys(false)) {
				Location waittingLocation = Main.getUtils().unSeterilizeLocation(arenaConfig.getString("Arena." + keys + ".Location.Waitting"));
				Location spawn1 = Main.getUtils().unSeterilizeLocation(arenaConfig.getString("Arena." + keys + ".Location.Spawn1"));
				Location spawn2 = Main.getUtils().unSeterilizeLocation(arenaConfig.getString("Arena." + keys + ".Location.Spawn2"));
				// A missing MaxPlayers value reads as 0.
				int maxPlayers = arenaConfig.getInt("Arena." + keys + ".MaxPlayers");
				String creator = arenaConfig.getString("Arena." + keys + ".Creator");
				new Arena(keys, waittingLocation, spawn1, spawn2, maxPlayers, creator, Main.getInstance());
			}
		}
	}
	
	public static void createArena(String arenaName,Location waittingLocation, Location spawn1, Location spawn2,int maxPlayers, String creator) {
		new Arena(arenaName, waittingLocation, spawn1, spawn2, maxPlayers, creator, Main.getInstance());
		String path = "Arena." + arenaName;
		// Clearing the section first drops any keys left from an older arena of the same name
		// before the new values are written.
		arenaConfig.set("Arena." + arenaName, null);
		arenaConfig.set(path + ".Location.Waitting",Main.getUtils().seterilizeLocation(waittingLocation));
		arenaConfig.set(path + ".Location.Spawn1",Main.getUtils().seterilizeLocation(spawn1));
		arenaConfig.set(path + ".Location.Spawn2",Main.getUtils().seterilizeLocation(spawn2));
		arenaConfig.set(path + ".MaxPlayers", maxPlayers);
		arenaConfig.set(path + ".Creator", creator);
		try {
			// If the save fails, the stack trace is printed and the in-memory config keeps the
			// change.
			arenaConfig.save(arenaFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void deleteArena(String arenaName) {
		arenaConfig.set("Arena." + arenaName, null);
		try {
			arenaConfig.save(arenaFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void updateSigns(Arena a) {
		// Locations whose block is no longer a sign are skipped but stay in the list.
		List<String> list = arenaConfig.getStringList("Signs." + a.getName());
		for(String string : list) {
			Location l = Main.getUtils().unSeterilizeLocation(string);
			if(l.getBlock().getState() instanceof Sign) {
				Sign s = (Sign) l.getBlock().getState();
				s.setLine(0, Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.sign")));
				s.setLine(1, a.getName());
				s.setLine(2, Main.getUtils().replace("&5» &f&l" + a.getState().getMessage() + " &5«"));
				// For example, 1 joined player in an arena of 2 shows 1/2.
				s.setLine(3, Main.getUtils().replace("&8»&8&l" + a.getPlayers().size() + "/" + a.getMaxPlayers() + "&c«"));
				s.update();
			}
		}
	}
	
	public static void addSigns(Arena a, Location l) {
		List<String> s = arenaConfig.getStringList("Signs." + a.getName());
		// There is no duplicate check, so adding the same location twice stores it twice.
		s.add(Main.getUtils().seterilizeLocation(l));
		arenaConfig.set("Signs." + a.getName(), s);
		try {
			arenaConfig.save(arenaFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isSign(Arena a, Location l) {
		List<String> s = arenaConfig.getStringList("Signs." + a.getName());
		// Matches only when the serialized text equals a stored entry exactly.
		return s.contains(Main.getUtils().seterilizeLocation(l));
	}
	
	public static void removeSigns(Arena a, Location l) {
		List<String> s = arenaConfig.getStringList("Signs." + a.getName());
		// List.remove drops only the first matching entry.
		s.remove(Main.getUtils().seterilizeLocation(l));
		arenaConfig.set("Signs." + a.getName() , s);
		try {
			arenaConfig.save(arenaFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
