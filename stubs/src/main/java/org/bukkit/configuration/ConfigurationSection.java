// Stand-in for the Bukkit server API (stubs/): a section of a configuration (dotted paths).
package org.bukkit.configuration;

import java.util.*;

public interface ConfigurationSection {
  Set<String> getKeys(boolean deep);
  Map<String, Object> getValues(boolean deep);
  boolean contains(String path);
  String getName();
  ConfigurationSection getParent();
  Object get(String path);
  Object get(String path, Object def);
  void set(String path, Object value);
  String getString(String path);
  String getString(String path, String def);
  int getInt(String path);
  int getInt(String path, int def);
  boolean getBoolean(String path);
  boolean getBoolean(String path, boolean def);
  List<?> getList(String path);
  List<?> getList(String path, List<?> def);
  List<String> getStringList(String path);
  ConfigurationSection getConfigurationSection(String path);
  boolean isConfigurationSection(String path);
  void addDefault(String path, Object value);
}
