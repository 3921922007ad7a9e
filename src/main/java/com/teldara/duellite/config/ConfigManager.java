/*
 * Converts between Locations and comma-separated strings of the form world,x,y,z[,yaw,pitch], and
 * stores and reads named locations under the Locations section of plugins/Duels-Lite/config.yml.
 * Each file method reloads the YAML from disk on every call, so edits made on disk are seen at
 * once and nothing is cached between calls. setLocation writes a string with rotation, which
 * stringToLocation later reads back for teleportToLocation.
 */
package com.teldara.duellite.config;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ConfigManager {

    /**
     * Reads six fields and adds 0.5 to each whole-block coordinate so the result sits at the block
     * centre: "arena,10,64,-3,90.0,0.0" gives x 10.5, y 64.5, z -2.5, yaw 90, pitch 0. Any
     * failure, such as a null string, fewer than six fields or a non-numeric field, is caught and
     * yields null.
     */
    public static Location stringToLocation(String s) {
        Location loc = null;
        try {
            loc = new Location(
                    Bukkit.getWorld(s.split(",")[0]),
                    Double.parseDouble(s.split(",")[1]) + 0.5D,
                    Double.parseDouble(s.split(",")[2]) + 0.5D,
                    Double.parseDouble(s.split(",")[3]) + 0.5D,
                    Float.parseFloat(s.split(",")[4]),
                    Float.parseFloat(s.split(",")[5]));
        } catch (Exception exception) {}
        return loc;
    }

    /**
     * Uses only the first four fields, adds no centring offset and catches nothing, so malformed
     * input throws.
     */
    public static Location stringToLocationExact(String s) {
        return new Location(
                Bukkit.getWorld(s.split(",")[0]),
                Double.parseDouble(s.split(",")[1]),
                Double.parseDouble(s.split(",")[2]),
                Double.parseDouble(s.split(",")[3]));
    }

    public static String locationToString(Location loc) {
        return "" + loc.getWorld().getName() +
                "," + loc.getBlockX() +
                "," + loc.getBlockY() +
                "," + loc.getBlockZ();
    }

    /**
     * Coordinates are floored to block values while yaw and pitch keep their fractions; for
     * example, x -2.7 is stored as -3.
     */
    public static String locationToStringWithRotation(Location loc) {
        return "" + loc.getWorld().getName() +
                "," + loc.getBlockX() +
                "," + loc.getBlockY() +
                "," + loc.getBlockZ() +
                "," + loc.getYaw() +
                "," + loc.getPitch();
    }

    public static void teleportToLocation(Player p, String location) {
        YamlConfiguration c = YamlConfiguration.loadConfiguration(new File("plugins/Duels-Lite/config.yml"));
        // A missing value, or one that is present but malformed, gives no location.
        Location loc = stringToLocation(c.getString("Locations." + location));
        if (loc == null) {
            p.sendMessage("§cError in location for §e" + location + "§c, verify the config.yml");
            return;
        }
        p.teleport(loc);
    }

    public static String getLocationString(String location) {
        YamlConfiguration c = YamlConfiguration.loadConfiguration(new File("plugins/Duels-Lite/config.yml"));
        return c.getString("Locations." + location);
    }

    public static void setLocation(Player p, String location) {
        File f = new File("plugins/Duels-Lite/config.yml");
        YamlConfiguration c = YamlConfiguration.loadConfiguration(f);
        c.set("Locations." + location, locationToStringWithRotation(p.getLocation()));
        p.sendMessage("§cLocation §e" + location + " §chas been set and save successfully!");
        saveConfig(c, f);
    }

    public static void saveConfig(YamlConfiguration c, File f) {
        try {
            c.save(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
