// Stand-in for the Bukkit server API (stubs/): options of a configuration (copyDefaults).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
  private final FileConfiguration config;

  FileConfigurationOptions(FileConfiguration config) { this.config = config; }

  public FileConfiguration configuration() { return config; }
  public boolean copyDefaults() { return config.copyDefaultsFlag(); }
  public FileConfigurationOptions copyDefaults(boolean value) { config.copyDefaultsFlag(value); return this; }
}
