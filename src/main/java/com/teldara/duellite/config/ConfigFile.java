package com.teldara.duellite.config;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file of the plugin's data folder, loaded when it is built; save() writes it back and
 * creates the file and its folders when they are absent.
 */
public class ConfigFile {

    private final File file;
    private final YamlConfiguration config;

    public ConfigFile(File file) {
        this.file = file;
        // Loaded once, here; changes made to the file afterwards are not seen by this instance.
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
