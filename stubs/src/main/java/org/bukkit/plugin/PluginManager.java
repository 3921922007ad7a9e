// Stand-in for the Bukkit server API (stubs/): the plugins, their event handlers and permission defaults.
package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.*;
import java.util.function.Consumer;
import java.util.logging.Level;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
  private static final class Handler {
    final Plugin plugin; final Listener listener; final Method method; final EventHandler info;
    Handler(Plugin p, Listener l, Method m, EventHandler i) { plugin = p; listener = l; method = m; info = i; }
  }

  private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
  private final List<Handler> handlers = new ArrayList<Handler>();
  private final Consumer<Plugin> onDisable;
  private final Consumer<Throwable> errors;

  /** onDisable: what the server does after a plugin's onDisable (cancel its tasks); errors: where handler failures go. */
  public PluginManager(Consumer<Plugin> onDisable, Consumer<Throwable> errors) { this.onDisable = onDisable; this.errors = errors; }

  public void addPlugin(Plugin p) { plugins.put(p.getName().toLowerCase(), p); }
  public Plugin getPlugin(String name) { return plugins.get(name.toLowerCase()); }
  public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }
  public boolean isPluginEnabled(String name) { Plugin p = getPlugin(name); return p != null && p.isEnabled(); }
  public boolean isPluginEnabled(Plugin p) { return p != null && plugins.containsValue(p) && p.isEnabled(); }

  public void enablePlugin(Plugin p) {
    if (p.isEnabled()) return;
    try {
      ((JavaPlugin) p).setEnabled(true);
    } catch (Throwable t) {
      p.getLogger().log(Level.SEVERE, "Error occurred while enabling " + p.getDescription().getFullName(), t);
      errors.accept(t);
      disablePlugin(p);
    }
  }

  public void disablePlugin(Plugin p) {
    if (!p.isEnabled()) return;
    try {
      ((JavaPlugin) p).setEnabled(false);
    } catch (Throwable t) {
      p.getLogger().log(Level.SEVERE, "Error occurred while disabling " + p.getDescription().getFullName(), t);
      errors.accept(t);
    }
    onDisable.accept(p);
    unregisterAll(p);
  }

  public void unregisterAll(Plugin p) {
    synchronized (handlers) { for (int i = handlers.size() - 1; i >= 0; i--) if (handlers.get(i).plugin == p) handlers.remove(i); }
  }

  /** Every public @EventHandler method with one Event parameter, kept in priority order, then registration order. */
  public void registerEvents(Listener listener, Plugin plugin) {
    if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
    // Only public methods are scanned; Bukkit also scans the listener class's own non-public ones
    // and rejects a handler whose event class has no static getHandlerList, which this stub
    // accepts.
    for (Method m : listener.getClass().getMethods()) {
      EventHandler eh = m.getAnnotation(EventHandler.class);
      if (eh == null || m.isBridge() || m.isSynthetic() || m.getParameterTypes().length != 1
          || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
      m.setAccessible(true);
      Handler h = new Handler(plugin, listener, m, eh);
      synchronized (handlers) {
        int i = handlers.size();
        while (i > 0 && handlers.get(i - 1).info.priority().compareTo(eh.priority()) > 0) i--;
        handlers.add(i, h);
      }
    }
  }

  /** Calls each handler whose parameter type the event fits; a failing handler is logged and the others still run. */
  public void callEvent(Event event) {
    List<Handler> copy;
    synchronized (handlers) { copy = new ArrayList<Handler>(handlers); }
    for (Handler h : copy) {
      // Matching by parameter type lets a handler for a parent type such as PlayerEvent see every
      // subclass event, and no thread is checked, unlike Bukkit, which throws for a synchronous
      // event called off the main thread.
      if (!h.plugin.isEnabled() || !h.method.getParameterTypes()[0].isInstance(event)) continue;
      if (h.info.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
      try {
        h.method.invoke(h.listener, event);
      } catch (InvocationTargetException e) {
        h.plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
            + h.plugin.getDescription().getFullName(), e.getCause());
        errors.accept(e.getCause());
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /** The default of a permission some plugin.yml declares ("true", "false", "op", "not op"), or null when none does. */
  public String getPermissionDefault(String name) {
    for (Plugin p : plugins.values())
      for (Map.Entry<String, Map<String, Object>> e : p.getDescription().getPermissions().entrySet())
        if (e.getKey().equalsIgnoreCase(name)) {
          Object d = e.getValue().get("default");
          return d == null ? "op" : d.toString().toLowerCase();
        }
    return null;
  }
}
