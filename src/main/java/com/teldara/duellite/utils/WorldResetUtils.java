/*
 * Resets arena worlds by replacing them with untouched copies kept in a worldsaves folder inside
 * the server's world container. loadWorldFolder creates that folder if needed and loads a world
 * for each entry in it. reset unloads the live world, which needs a saved copy to exist, then
 * copies the saved folder back over the world folder and loads it again. The copy goes through
 * Commons IO FileUtils reached by reflection, and the package is chosen from the server's minor
 * version.
 */
package com.teldara.duellite.utils;

import com.teldara.duellite.Main;

import java.io.File;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;

public class WorldResetUtils {

    public static void loadWorldFolder() {
        File Dir = new File(Bukkit.getWorldContainer() + "/worldsaves");
        // The second exists check below guards the listing in case mkdirs could not create the
        // folder.
        if (!Dir.exists()) {
            Dir.mkdirs();
        }
        if (Dir.exists()) {
            for (String name : Dir.list()) {
                // Every entry name, file or folder, is passed on as a world name.
                new WorldCreator(name).createWorld();
            }
        }
    }

    public static void reset(final World world) {
        // Unloading must come first, because loadWorld skips the copy and returns the live world
        // whenever the name is still loaded.
        unloadWorld(world.getName());
        loadWorld(world.getName());
    }

    private static World loadWorld(final String worldName) {
        if (!isLoaded(worldName)) {
            // The saved folder is copied over the live world folder before createWorld loads the
            // world from disk.
            copyDir(new File(Bukkit.getWorldContainer() + "/worldsaves/" + worldName), new File(Bukkit.getWorldContainer() + "/" + worldName));
            return Bukkit.getServer().createWorld(new WorldCreator(worldName));
        }
        return Bukkit.getWorld(worldName);
    }

    private static boolean isLoaded(final String worldName) {
        for (final World world : Bukkit.getServer().getWorlds()) {
            if (world.getName().equals(worldName)) {
                return true;
            }
        }
        return false;
    }

    private static boolean unloadWorld(final String worldName) {
        if (!new File(Bukkit.getWorldContainer() + "/worldsaves").exists()) {
            new File(Bukkit.getWorldContainer() + "/worldsaves").mkdir();
        }
        if (isLoaded(worldName)) {
            final World world = Bukkit.getWorld(worldName);
            if (new File(Bukkit.getWorldContainer() + "/worldsaves/" + world.getName()).exists()) {
                new File(Bukkit.getWorldContainer() + "/" + worldName).delete();
                // Players are sent to the spawn of the first loaded world, so none remain in this
                // world when it is unloaded.
                for (final Player p : world.getPlayers()) {
                    p.teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
                }
                for (final Chunk chunk : world.getLoadedChunks()) {
                    chunk.unload();
                }
                // Unloads with saving turned on and returns whether Bukkit unloaded the world.
                return Bukkit.unloadWorld(world, true);
            }
            // Reached only when the world is loaded but has no saved copy; the failure is logged
            // and false is returned.
            print("    ");
            print("§7========================================================");
            print("§eThe World §a" + world.getName() + " §ecouldn't reset");
            print("§4Reason: §cNo World exists in the WorldSaves folder");
            print("§7========================================================");
            print("    ");
        }
        return false;
    }

    // Copies a directory through the Commons IO FileUtils bundled with the server
    public static void copyDir(File source, File destination) {
    	// Above 13, FileUtils is looked up under the craftbukkit libs package; at 13 or below, the
    	// plain Commons IO package name is used.
    	if(versionId > 13) {
        	Class<?> fileUtils = ReflectionUtils.getClass("org.bukkit.craftbukkit.libs.org.apache.commons.io.FileUtils");
        	try {
    			Method copyDirectory = fileUtils.getDeclaredMethod("copyDirectory", File.class, File.class);
    			// copyDirectory is static, so invoke gets a null receiver; any failure is printed
    			// and swallowed, so loadWorld still calls createWorld afterwards.
    			copyDirectory.invoke(null, source, destination);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    } else {
    	Class<?> fileUtils = ReflectionUtils.getClass("org.apache.commons.io.FileUtils");
    	try {
			Method copyDirectory = fileUtils.getDeclaredMethod("copyDirectory", File.class, File.class);
			copyDirectory.invoke(null, source, destination);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	}
    }

    /**
     * Takes the text before the first dash of the Bukkit version, swaps dots for # and keeps the
     * second part, so a version of the form A.B.C-suffix gives B as an int.
     */
    private static int versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);


    private static void print(final String message) {
        // The message goes to the console after & colour codes are translated; the messages here
        // already use section-sign codes, which the translation leaves unchanged.
        Main.getInstance().getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

}
