/*
 * Keeps arenas and their join signs in arena.yml. loadArenas rebuilds Arena objects from each
 * section under Arena, and createArena and deleteArena write or clear those sections. The sign
 * methods keep a list of serialized block locations under Signs.<name>, which updateSigns redraws
 * from the arena's state and player count. Every change is saved to the file at once, and all
 * methods share the one static config.
 */
package com.teldara.duellite.arena;

import com.teldara.duellite.Main;
import com.teldara.duellite.utility.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ArenaManager {
    /**
     * Both fields are set when the class is first used, so Main.getInstance() must already return
     * the plugin by then; the YAML is read once and kept in memory, and a missing file gives an
     * empty config.
     */
    public static File arenaFile = new File(Main.getInstance().getDataFolder(), "arena.yml");
    public static FileConfiguration arenaConfig = YamlConfiguration.loadConfiguration(arenaFile);

    /**
     * Scans Arena.arenaObjects in order and returns the first arena whose name matches exactly,
     * case included, or null when none does.
     */
    public static Arena getArena(String name) {
        for (Arena a : Arena.arenaObjects) {
            if (a.getName().equals(name)) {
                return a;
            }
        }

        return null;
    }

    public static void loadArenas() {
        FileConfiguration fc = arenaConfig;
        if (fc.contains("Arena")) {
            // getKeys(false) gives only the direct children of Arena, so each key is one arena
            // name; a missing MaxPlayers reads as 0 and a missing string as null.
            for (String keys : fc.getConfigurationSection("Arena").getKeys(false)) {
                Location waittingLocation = Main.getUtils().unSeterilizeLocation(fc.getString("Arena." + keys + ".Location.Waitting"));
                Location spawn1 = Main.getUtils().unSeterilizeLocation(fc.getString("Arena." + keys + ".Location.Spawn1"));
                Location spawn2 = Main.getUtils().unSeterilizeLocation(fc.getString("Arena." + keys + ".Location.Spawn2"));
                int maxPlayers = fc.getInt("Arena." + keys + ".MaxPlayers");
                String creator = fc.getString("Arena." + keys + ".Creator");
                // The constructed Arena is not stored by this method.
                new Arena(keys, waittingLocation, spawn1, spawn2, maxPlayers, creator, Main.getInstance());
            }
        }
    }

    public static void createArena(String arenaName, Location waittingLocation, Location spawn1, Location spawn2, int maxPlayers, String creator) {
        new Arena(arenaName, waittingLocation, spawn1, spawn2, maxPlayers, creator, Main.getInstance());

        FileConfiguration fc = arenaConfig;
        // Each key below begins with a dot, so they are written as "Arena.x.MaxPlayers", the paths
        // read by loadArenas.
        String path = "Arena." + arenaName;

        // Clearing the whole section first drops keys left by an earlier arena of the same name
        // before the new values are written.
        fc.set("Arena." + arenaName, null);
        fc.set(path + ".Location.Waitting", Main.getUtils().seterilizeLocation(waittingLocation));
        fc.set(path + ".Location.Spawn1", Main.getUtils().seterilizeLocation(spawn1));
        fc.set(path + ".Location.Spawn2", Main.getUtils().seterilizeLocation(spawn2));
        fc.set(path + ".MaxPlayers", maxPlayers);
        fc.set(path + ".Creator", creator);

        try {
            // On an IOException the trace is printed and the change stays only in memory until a
            // later save succeeds.
            arenaConfig.save(arenaFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteArena(String arenaName) {
        FileConfiguration fc = arenaConfig;
        // Only the Arena.<name> section is cleared; the Signs.<name> list is left in the file.
        fc.set("Arena." + arenaName, null);

        try {
            arenaConfig.save(arenaFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void updateSigns(Arena a) {
        // getStringList gives an empty list when Signs.<name> is absent, so an arena without signs
        // is a no-op; locations whose block is no longer a sign are skipped.
        for (String list : arenaConfig.getStringList("Signs." + a.getName())) {
            Location l = Main.getUtils().unSeterilizeLocation(list);
            if (l.getBlock().getState() instanceof Sign) {
                Sign s = (Sign) l.getBlock().getState();
                s.setLine(0, Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.sign")));
                s.setLine(1, a.getName());
                s.setLine(2, Main.getUtils().replace("&5» &f&l" + a.getState().getMessage() + " &5«"));
                // The fourth sign row shows the count against the limit, e.g. one player in a
                // two-player arena gives 1/2.
                s.setLine(3, Main.getUtils().replace("&8»&8&l" + a.getPlayers().size() + "/" + a.getMaxPlayers() + "&c«"));
                // update() writes the changed text back to the block; without it the edits stay on
                // the state copy.
                s.update();
            }
        }
    }

    public static void addSigns(Arena a, Location l) {
        List<String> s = arenaConfig.getStringList("Signs." + a.getName());
        // Nothing checks for an existing entry, so adding the same location twice stores it twice.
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
        // The match compares serialized strings, so it holds only when seterilizeLocation yields
        // the same text for the location.
        return s.contains(Main.getUtils().seterilizeLocation(l));
    }

    public static void removeSigns(Arena a, Location l) {
        List<String> s = arenaConfig.getStringList("Signs." + a.getName());
        // List.remove(Object) drops only the first equal entry; an absent location leaves the list
        // unchanged, and it is still saved.
        s.remove(Main.getUtils().seterilizeLocation(l));
        arenaConfig.set("Signs." + a.getName(), s);
        try {
            arenaConfig.save(arenaFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
