// Stand-in for the Bukkit server API (stubs/): a YAML configuration, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
  private static Yaml yaml() {
    DumperOptions o = new DumperOptions();
    o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    o.setIndent(2);
    o.setWidth(Integer.MAX_VALUE);
    o.setAllowUnicode(true);
    return new Yaml(new SafeConstructor(), new Representer(), o);
  }

  @Override
  public String saveToString() {
    // Unlike Bukkit, which puts the configuration's header comment ahead of the dump, this stub
    // returns the YAML dump alone, with no header.
    String dump = yaml().dump(toMap());
    return dump.equals("{}\n") ? "" : dump;
  }

  @Override
  public void loadFromString(String contents) throws InvalidConfigurationException {
    Object o;
    try { o = yaml().load(contents); } catch (RuntimeException e) { throw new InvalidConfigurationException("Invalid YAML", e); }
    map.clear();
    if (o == null) return;
    if (!(o instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
    for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) set(String.valueOf(e.getKey()), e.getValue());
  }

  /** A missing file gives an empty configuration; a file that cannot be read is logged. */
  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration c = new YamlConfiguration();
    try {
      c.load(file);
    } catch (FileNotFoundException ignored) {
    } catch (Exception e) {
      if (Bukkit.getServer() != null) Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
    }
    return c;
  }
}
