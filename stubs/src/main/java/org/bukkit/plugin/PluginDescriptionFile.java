// Stand-in for the Bukkit server API (stubs/): what a plugin.yml declares.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
  private final Map<?, ?> map;

  public PluginDescriptionFile(InputStream stream) {
    Object o = new Yaml(new SafeConstructor()).load(stream);
    if (!(o instanceof Map)) throw new IllegalArgumentException("plugin.yml is not a map");
    map = (Map<?, ?>) o;
    // Only name and main are required; Bukkit also requires version and throws
    // InvalidDescriptionException instead.
    if (getName() == null || getMain() == null) throw new IllegalArgumentException("plugin.yml needs name and main");
  }
  public PluginDescriptionFile(String name, String version, String main) {
    Map<String, Object> m = new LinkedHashMap<String, Object>();
    m.put("name", name); m.put("version", version); m.put("main", main);
    map = m;
  }

  private String str(String k) { Object o = map.get(k); return o == null ? null : o.toString(); }
  private List<String> list(String k) {
    List<String> r = new ArrayList<String>();
    Object o = map.get(k);
    if (o instanceof List) for (Object e : (List<?>) o) r.add(String.valueOf(e));
    else if (o != null) r.add(o.toString());
    return r;
  }
  @SuppressWarnings("unchecked")
  private Map<String, Map<String, Object>> sections(String k) {
    Map<String, Map<String, Object>> r = new LinkedHashMap<String, Map<String, Object>>();
    Object o = map.get(k);
    if (o instanceof Map)
      for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
        r.put(String.valueOf(e.getKey()), e.getValue() instanceof Map ? (Map<String, Object>) e.getValue() : new LinkedHashMap<String, Object>());
    return r;
  }

  public String getName() { return str("name"); }
  public String getVersion() { return str("version"); }
  public String getMain() { return str("main"); }
  public String getDescription() { return str("description"); }
  public String getWebsite() { return str("website"); }
  public String getAPIVersion() { return str("api-version"); }
  public String getPrefix() { return str("prefix"); }
  public List<String> getAuthors() { List<String> a = list("author"); a.addAll(list("authors")); return a; }
  public List<String> getDepend() { return list("depend"); }
  public List<String> getSoftDepend() { return list("softdepend"); }
  public Map<String, Map<String, Object>> getCommands() { return sections("commands"); }
  /** The declared permissions, each with its keys (description, default, children). */
  public Map<String, Map<String, Object>> getPermissions() { return sections("permissions"); }
  public String getFullName() { return getName() + " v" + getVersion(); }
}
