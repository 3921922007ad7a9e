/*
 * Finds which server version is running and which versions the support package has a class for, so
 * callers can match the two. getServerVersion takes the last segment of the server class's
 * package. getSupportVersions lists the support package's entries from a classes folder or a jar
 * and keeps names shaped like v1_16_R3.
 */
package com.teldara.duellite.utils;

import com.teldara.duellite.support.NMS;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;

public class NMSUtils {

    /**
     * The version part of the server's package, for example "v1_16_R3" of
     * "org.bukkit.craftbukkit.v1_16_R3".
     */
    public static String getServerVersion() {
        String name = Bukkit.getServer().getClass().getPackage().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * The versions that have a class in the support package, read from the plugin's jar or
     * classes folder.
     */
    public static List<String> getSupportVersions() {
        String folder = NMS.class.getPackage().getName().replace('.', '/') + "/";
        List<String> names = new ArrayList<>();
        try {
            // Any exception in this block is caught below, and whatever names were gathered before
            // it still go through the filter.
            File source = new File(NMS.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (source.isDirectory()) {
                for (String name : new File(source, folder).list()) names.add(folder + name);
            } else {
                try (JarFile jar = new JarFile(source)) {
                    for (Enumeration<?> e = jar.entries(); e.hasMoreElements(); ) names.add(e.nextElement().toString());
                }
            }
        } catch (Exception ignored) {
        }
        List<String> versions = new ArrayList<>();
        for (String name : names) {
            // Entries outside the package become empty and fail the pattern; for example
            // support/v1_16_R3.class gives v1_16_R3, NMS.class gives NMS and v1_16_R3$1.class
            // gives v1_16_R3$1, and those last two are dropped.
            String version = name.startsWith(folder) ? name.substring(folder.length()).replace(".class", "") : "";
            if (version.matches("v\\d+_\\d+_R\\d+")) versions.add(version);
        }
        return versions;
    }
}
