// Stand-in for the Bukkit server API (stubs/): a configuration section kept in memory, in insertion order.
package org.bukkit.configuration;

import java.util.*;

public class MemorySection implements ConfigurationSection {
  protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
  private final MemorySection parent;
  private final String name, fullPath;
  /** Kept on the root only: the defaults (addDefault) and options().copyDefaults. */
  protected MemorySection defaults;
  protected boolean copyDefaults;

  protected MemorySection() { parent = null; name = ""; fullPath = ""; }
  protected MemorySection(MemorySection parent, String name) {
    this.parent = parent; this.name = name;
    this.fullPath = parent.fullPath.isEmpty() && parent.parent == null ? name : parent.fullPath + "." + name;
  }

  public MemorySection getRoot() { MemorySection s = this; while (s.parent != null) s = s.parent; return s; }
  public ConfigurationSection getParent() { return parent; }
  public String getName() { return name; }
  private String full(String path) { return parent == null ? path : fullPath + "." + path; }

  private MemorySection defaultSection() {
    MemorySection r = getRoot();
    if (r.defaults == null) return null;
    if (parent == null) return r.defaults;
    Object d = r.defaults.get(fullPath, null);
    return d instanceof MemorySection ? (MemorySection) d : null;
  }
  private Object getDefault(String path) {
    MemorySection r = getRoot();
    return r.defaults == null ? null : r.defaults.get(full(path), null);
  }

  public void addDefault(String path, Object value) {
    MemorySection r = getRoot();
    if (r.defaults == null) r.defaults = new MemorySection();
    r.defaults.set(full(path), value);
  }

  public Object get(String path) { return get(path, getDefault(path)); }
  public Object get(String path, Object def) {
    if (path.isEmpty()) return this;
    String[] k = path.split("\\.", -1);
    MemorySection s = this;
    for (int i = 0; i < k.length - 1; i++) {
      Object o = s.map.get(k[i]);
      if (!(o instanceof MemorySection)) return def;
      s = (MemorySection) o;
    }
    Object v = s.map.get(k[k.length - 1]);
    return v == null ? def : v;
  }

  /**
   * A Map value is turned into child sections, nested maps included, whereas Bukkit's set stores
   * the Map as given; the separator is always a dot, where Bukkit reads it from the options.
   */
  public void set(String path, Object value) {
    String[] k = path.split("\\.", -1);
    MemorySection s = this;
    for (int i = 0; i < k.length - 1; i++) {
      Object o = s.map.get(k[i]);
      if (!(o instanceof MemorySection)) {
        if (value == null) return;
        o = new MemorySection(s, k[i]);
        s.map.put(k[i], o);
      }
      s = (MemorySection) o;
    }
    String last = k[k.length - 1];
    if (value == null) s.map.remove(last);
    else if (value instanceof Map) s.map.put(last, s.fromMap(last, (Map<?, ?>) value));
    else s.map.put(last, value);
  }

  /** A child section named name holding the map's entries (nested maps become sections). */
  protected MemorySection fromMap(String name, Map<?, ?> m) {
    MemorySection c = new MemorySection(this, name);
    for (Map.Entry<?, ?> e : m.entrySet()) {
      String key = String.valueOf(e.getKey());
      c.map.put(key, e.getValue() instanceof Map ? c.fromMap(key, (Map<?, ?>) e.getValue()) : e.getValue());
    }
    return c;
  }


  /** The values as plain nested maps, with the defaults merged in when copyDefaults is on (values win). */
  public Map<String, Object> toMap() { return merge(this, getRoot().copyDefaults ? defaultSection() : null); }
  private static Map<String, Object> merge(MemorySection s, MemorySection d) {
    Map<String, Object> m = new LinkedHashMap<String, Object>();
    if (d != null)
      for (Map.Entry<String, Object> e : d.map.entrySet())
        m.put(e.getKey(), e.getValue() instanceof MemorySection ? merge(null, (MemorySection) e.getValue()) : e.getValue());
    if (s != null)
      for (Map.Entry<String, Object> e : s.map.entrySet()) {
        Object v = e.getValue();
        if (v instanceof MemorySection) {
          Object dv = d == null ? null : d.map.get(e.getKey());
          v = merge((MemorySection) v, dv instanceof MemorySection ? (MemorySection) dv : null);
        }
        m.put(e.getKey(), v);
      }
    return m;
  }

  public Set<String> getKeys(boolean deep) { return getValues(deep).keySet(); }
  public Map<String, Object> getValues(boolean deep) {
    Map<String, Object> r = new LinkedHashMap<String, Object>();
    // Nested sections come back as plain maps here, where Bukkit's getValues gives
    // ConfigurationSection objects.
    flatten(toMap(), "", deep, r);
    return r;
  }
  private static void flatten(Map<String, Object> m, String prefix, boolean deep, Map<String, Object> out) {
    for (Map.Entry<String, Object> e : m.entrySet()) {
      out.put(prefix + e.getKey(), e.getValue());
      if (deep && e.getValue() instanceof Map) {
        @SuppressWarnings("unchecked") Map<String, Object> sub = (Map<String, Object>) e.getValue();
        flatten(sub, prefix + e.getKey() + ".", true, out);
      }
    }
  }

  public boolean contains(String path) { return get(path) != null; }

  public String getString(String path) { return getString(path, null); }
  public String getString(String path, String def) {
    Object v = get(path, def == null ? getDefault(path) : def);
    return v != null ? v.toString() : def;
  }
  public int getInt(String path) { return getInt(path, 0); }
  /**
   * For a missing path, a default registered with addDefault wins over def, while Bukkit's
   * getInt(path, def) returns def; getBoolean and getList below behave the same way.
   */
  public int getInt(String path, int def) { Object v = get(path); return v instanceof Number ? ((Number) v).intValue() : def; }
  public boolean getBoolean(String path) { return getBoolean(path, false); }
  public boolean getBoolean(String path, boolean def) { Object v = get(path); return v instanceof Boolean ? (Boolean) v : def; }
  public List<?> getList(String path) { return getList(path, null); }
  public List<?> getList(String path, List<?> def) { Object v = get(path); return v instanceof List ? (List<?>) v : def; }

  public List<String> getStringList(String path) {
    List<String> r = new ArrayList<String>();
    List<?> l = getList(path);
    if (l == null) return r;
    for (Object o : l)
      if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) r.add(String.valueOf(o));
    return r;
  }

  public ConfigurationSection getConfigurationSection(String path) {
    Object v = get(path, null);
    if (v != null) return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
    if (!(getDefault(path) instanceof ConfigurationSection)) return null;
    set(path, new LinkedHashMap<String, Object>());
    return (ConfigurationSection) get(path, null);
  }
  public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

  @Override public String toString() {
    return getClass().getSimpleName() + "[path='" + fullPath + "', root='" + getRoot().getClass().getSimpleName() + "']";
  }
}
