// Stand-in for the Bukkit server API (stubs/): the server: plugins, players, worlds, commands, chat, ticks and console output.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.logging.*;
import me.clip.placeholderapi.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class CraftServer implements Server {
  private final File root;
  private final PrintStream out;
  private StringBuilder capture = new StringBuilder();
  private final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
  private final Logger logger = Logger.getAnonymousLogger();
  private final BukkitScheduler scheduler = new BukkitScheduler(errors::add);
  private final PluginManager pluginManager = new PluginManager(p -> scheduler.cancelTasks(p), errors::add);
  private final ScoreboardManager scoreboards = new CraftScoreboard.Manager();
  private final Map<String, CraftPlayer> online = new LinkedHashMap<String, CraftPlayer>(), known = new LinkedHashMap<String, CraftPlayer>();
  private final Map<String, World> worlds = new LinkedHashMap<String, World>();
  private final Map<Plugin, Map<String, PluginCommand>> commands = new LinkedHashMap<Plugin, Map<String, PluginCommand>>();
  private final Set<String> ops = new HashSet<String>();
  private final Map<String, Set<String>> granted = new HashMap<String, Set<String>>();
  private final List<PluginClassLoader> loaders = new ArrayList<PluginClassLoader>();
  private final ConsoleCommandSender console = new ConsoleSender();

  /** root: the server root (world folders, plugins/, worldsaves/); out: where console output goes. */
  public CraftServer(File root, PrintStream out) {
    this.root = root; this.out = out;
    logger.setUseParentHandlers(false);
    logger.addHandler(new Handler() {
      @Override public void publish(LogRecord r) {
        StringWriter w = new StringWriter();
        w.write("[" + r.getLevel() + "] " + r.getMessage() + System.lineSeparator());
        if (r.getThrown() != null) r.getThrown().printStackTrace(new PrintWriter(w));
        System.err.print(w);
      }
      @Override public void flush() {}
      @Override public void close() {}
    });
  }

  // ---- console output ----
  /** Prints each line of text to the console output (and to what the current line captures). */
  public synchronized void print(String text) {
    for (String line : String.valueOf(text).split("\n", -1)) {
      out.println(line);
      capture.append(line).append('\n');
    }
    out.flush();
  }
  /** What was printed since the last call. */
  public synchronized String takeCaptured() { String s = capture.toString(); capture = new StringBuilder(); return s; }
  public List<Throwable> getErrors() { return errors; }
  public void error(Throwable t) { errors.add(t); }

  // ---- lifecycle ----
  public void start() throws IOException {
    Bukkit.setServer(this);
    new File(root, "plugins").mkdirs();
    createWorld(new WorldCreator("world"));
    PlaceholderAPIPlugin papi = new PlaceholderAPIPlugin();
    addPlugin(papi, new PluginDescriptionFile("PlaceholderAPI", "stand-in", PlaceholderAPIPlugin.class.getName()));
    pluginManager.enablePlugin(papi);
    List<JavaPlugin> loaded = loadPlugins();
    List<JavaPlugin> pending = new ArrayList<JavaPlugin>(loaded);
    while (!pending.isEmpty()) {
      boolean progress = false;
      for (Iterator<JavaPlugin> it = pending.iterator(); it.hasNext(); ) {
        JavaPlugin p = it.next();
        boolean ready = true;
        List<String> deps = new ArrayList<String>(p.getDescription().getDepend());
        deps.addAll(p.getDescription().getSoftDepend());
        for (String d : deps) { Plugin dp = pluginManager.getPlugin(d); if (dp != null && pending.contains(dp)) ready = false; }
        if (!ready) continue;
        it.remove();
        progress = true;
        boolean missing = false;
        // A real server rejects a plugin with a missing hard dependency before constructing it,
        // whereas here it was already created and its onLoad has run.
        for (String d : p.getDescription().getDepend()) if (!pluginManager.isPluginEnabled(d)) missing = true;
        if (missing) logger.severe("Could not enable " + p.getDescription().getFullName() + ": missing dependency " + p.getDescription().getDepend());
        else pluginManager.enablePlugin(p);
      }
      if (!progress) { for (JavaPlugin p : pending) pluginManager.enablePlugin(p); break; }
    }
  }

  /** Each plugin.yml on the class path is a plugin, loaded by a loader of its own that looks in its jar or folder first. */
  private List<JavaPlugin> loadPlugins() throws IOException {
    ClassLoader parent = CraftServer.class.getClassLoader();
    ClassLoader ctx = Thread.currentThread().getContextClassLoader();
    // Unlike a server, which loads the jars in its plugins folder, this stub finds its plugins as
    // plugin.yml resources on the class path.
    Enumeration<URL> en = (ctx != null ? ctx : parent).getResources("plugin.yml");
    URL self = CraftServer.class.getProtectionDomain().getCodeSource() == null ? null : CraftServer.class.getProtectionDomain().getCodeSource().getLocation();
    List<JavaPlugin> r = new ArrayList<JavaPlugin>();
    while (en.hasMoreElements()) {
      URL u = en.nextElement();
      try {
        String s = u.toString();
        URL base = s.startsWith("jar:") ? new URL(s.substring(4, s.lastIndexOf("!/"))) : new URL(s.substring(0, s.length() - "plugin.yml".length()));
        if (base.equals(self)) continue;
        PluginDescriptionFile d;
        InputStream in = u.openStream();
        try { d = new PluginDescriptionFile(in); } finally { in.close(); }
        if (pluginManager.getPlugin(d.getName()) != null) {
          logger.warning("Ambiguous plugin name " + d.getName() + ": " + u + " is not loaded");
          continue;
        }
        PluginClassLoader cl = new PluginClassLoader(base, parent, loaders);
        loaders.add(cl);
        JavaPlugin p = (JavaPlugin) Class.forName(d.getMain(), true, cl).getDeclaredConstructor().newInstance();
        addPlugin(p, d);
        p.onLoad();
        r.add(p);
      } catch (Throwable t) {
        logger.log(Level.SEVERE, "Could not load plugin " + u, t);
        errors.add(t);
      }
    }
    return r;
  }

  private void addPlugin(JavaPlugin p, PluginDescriptionFile d) {
    Map<String, PluginCommand> cmds = new LinkedHashMap<String, PluginCommand>();
    for (Map.Entry<String, Map<String, Object>> e : d.getCommands().entrySet()) {
      PluginCommand c = new PluginCommand(e.getKey(), p);
      Object desc = e.getValue().get("description"), usage = e.getValue().get("usage"), aliases = e.getValue().get("aliases");
      if (desc != null) c.setDescription(desc.toString());
      if (usage != null) c.setUsage(usage.toString());
      if (aliases instanceof List) { List<String> a = new ArrayList<String>(); for (Object o : (List<?>) aliases) a.add(String.valueOf(o)); c.setAliases(a); }
      else if (aliases != null) c.setAliases(Arrays.asList(aliases.toString()));
      cmds.put(e.getKey().toLowerCase(), c);
    }
    Logger pl = new Logger(d.getName(), null) {
      @Override public void log(LogRecord r) { r.setMessage("[" + d.getName() + "] " + r.getMessage()); super.log(r); }
    };
    pl.setParent(logger);
    p.init(this, d, new File(root, "plugins" + File.separator + d.getName()), pl, cmds);
    commands.put(p, cmds);
    pluginManager.addPlugin(p);
  }

  /** Looks in its plugin's root, then in the other plugins' roots (as a server lets a plugin use the ones it loaded), then in the parent. */
  static final class PluginClassLoader extends URLClassLoader {
    private final List<PluginClassLoader> plugins;
    PluginClassLoader(URL url, ClassLoader parent, List<PluginClassLoader> plugins) { super(new URL[] {url}, parent); this.plugins = plugins; }
    @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
      synchronized (getClassLoadingLock(name)) {
        Class<?> c = findLoadedClass(name);
        boolean shared = name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("org.bukkit.")
            || name.startsWith("me.clip.") || name.startsWith("net.md_5.");
        if (c == null && !shared) c = own(name);
        if (c == null && !shared) for (PluginClassLoader l : plugins) if (l != this && (c = l.own(name)) != null) break;
        if (c == null) c = getParent().loadClass(name);
        if (resolve) resolveClass(c);
        return c;
      }
    }
    /** The class from this plugin's own root, or null. */
    private Class<?> own(String name) {
      synchronized (getClassLoadingLock(name)) {
        Class<?> c = findLoadedClass(name);
        if (c == null) try { c = findClass(name); } catch (ClassNotFoundException ignored) { }
        return c;
      }
    }
  }

  /** Disables the plugins in reverse order, saves the worlds; the players are gone (no events: the plugins are off). */
  public void stop() {
    List<Plugin> ps = new ArrayList<Plugin>(Arrays.asList(pluginManager.getPlugins()));
    Collections.reverse(ps);
    for (Plugin p : ps) pluginManager.disablePlugin(p);
    for (CraftPlayer p : online.values()) p.setOnline(false);
    online.clear();
    for (World w : worlds.values()) w.save();
    for (PluginClassLoader l : loaders) try { l.close(); } catch (IOException ignored) { }
  }

  /** One tick: the scheduler's due tasks, then the players' effects and fire run down. */
  public void tick() {
    scheduler.tick();
    for (CraftPlayer p : new ArrayList<CraftPlayer>(online.values())) p.tick();
  }

  // ---- players ----
  public CraftPlayer join(String name) {
    if (getPlayerExact(name) != null) throw new IllegalArgumentException(name + " is already online");
    CraftPlayer p = new CraftPlayer(this, name, getWorlds().get(0).getSpawnLocation());
    online.put(name.toLowerCase(), p);
    known.put(name.toLowerCase(), p);
    // No login events come before this, and the join message the event ends with is never shown,
    // whereas a server broadcasts it.
    pluginManager.callEvent(new PlayerJoinEvent(p, ChatColor.YELLOW + name + " joined the game"));
    return p;
  }
  public void quit(CraftPlayer p) {
    if (online.get(p.getName().toLowerCase()) != p) return;
    // The quit message the event ends with is not broadcast here, unlike on a real server.
    pluginManager.callEvent(new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game"));
    p.closeInventory();
    p.leaveVehicle();
    online.remove(p.getName().toLowerCase());
    p.setOnline(false);
  }
  /** PlayerKickEvent; unless cancelled, the player is told why and leaves (PlayerQuitEvent). */
  public PlayerKickEvent kick(CraftPlayer p, String reason) {
    PlayerKickEvent e = new PlayerKickEvent(p, reason, ChatColor.YELLOW + p.getName() + " left the game");
    pluginManager.callEvent(e);
    if (e.isCancelled()) return e;
    print("[" + p.getName() + "] (kicked) " + ChatColor.stripColor(e.getReason()));
    quit(p);
    return e;
  }
  public boolean isOp(String name) { return ops.contains(name.toLowerCase()); }
  public void setOp(String name, boolean op) { if (op) ops.add(name.toLowerCase()); else ops.remove(name.toLowerCase()); }
  public void grant(String name, String permission) {
    Set<String> s = granted.get(name.toLowerCase());
    if (s == null) granted.put(name.toLowerCase(), s = new HashSet<String>());
    s.add(permission.toLowerCase());
  }
  /** Ops have all; others what was granted, else the default a plugin.yml declares (undeclared: op only). */
  public boolean hasPermission(CraftPlayer p, String perm) {
    if (p.isOp()) return true;
    Set<String> s = granted.get(p.getName().toLowerCase());
    if (s != null && s.contains(perm.toLowerCase())) return true;
    String d = pluginManager.getPermissionDefault(perm);
    // Children that a granted permission declares are not granted with it, unlike in Bukkit's
    // permission system.
    return d != null && (Arrays.asList("true", "t", "yes").contains(d) || d.replace(" ", "").matches("(!|not)(op|operator|admin)"));
  }

  // ---- commands and chat ----
  public PluginCommand getPluginCommand(String name) {
    for (Map.Entry<Plugin, Map<String, PluginCommand>> e : commands.entrySet()) {
      // Only plugin commands and their aliases are known here: there are no built-in server
      // commands and no "plugin:command" fallback labels as in Bukkit's command map.
      PluginCommand c = e.getValue().get(name.toLowerCase());
      if (c == null) for (PluginCommand x : e.getValue().values()) for (String a : x.getAliases()) if (a.equalsIgnoreCase(name)) c = x;
      if (c != null) return c;
    }
    return null;
  }
  public List<PluginCommand> getCommands() {
    List<PluginCommand> r = new ArrayList<PluginCommand>();
    for (Map<String, PluginCommand> m : commands.values()) r.addAll(m.values());
    return r;
  }
  /** Runs "label args" (no slash) as the sender; an unknown command answers "Unknown command.". */
  public boolean dispatchCommand(CommandSender sender, String line) {
    String[] parts = line.split(" ");
    PluginCommand c = parts.length == 0 ? null : getPluginCommand(parts[0]);
    // CraftBukkit answers an unknown command with a longer text that points to /help; this stub
    // sends only "Unknown command.".
    if (c == null || !c.getPlugin().isEnabled()) { sender.sendMessage("Unknown command."); return false; }
    try {
      c.execute(sender, parts[0].toLowerCase(), Arrays.copyOfRange(parts, 1, parts.length));
    } catch (Throwable t) {
      c.getPlugin().getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + line + "' in plugin " + c.getPlugin().getDescription().getFullName(), t);
      errors.add(t);
      sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
    }
    return true;
  }
  /** PlayerCommandPreprocessEvent, then (unless cancelled) the possibly changed line runs as the event's player. */
  public PlayerCommandPreprocessEvent playerCommand(CraftPlayer p, String message) {
    PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, message);
    pluginManager.callEvent(e);
    if (!e.isCancelled()) dispatchCommand(e.getPlayer(), e.getMessage().startsWith("/") ? e.getMessage().substring(1) : e.getMessage());
    return e;
  }
  /** AsyncPlayerChatEvent; unless cancelled, String.format(format, display name, message) goes to each recipient. */
  public AsyncPlayerChatEvent playerChat(CraftPlayer p, String message) {
    // A server calls this event asynchronously for player chat; here it is marked synchronous and
    // runs on the calling thread.
    AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(false, p, message, new LinkedHashSet<Player>(online.values()));
    pluginManager.callEvent(e);
    if (e.isCancelled()) return e;
    // The formatted line goes only to the recipients, whereas a real server also writes each chat
    // line to its console log.
    String line = String.format(e.getFormat(), e.getPlayer().getDisplayName(), e.getMessage());
    for (Player r : e.getRecipients()) r.sendMessage(line);
    return e;
  }

  final class ConsoleSender implements ConsoleCommandSender {
    public void sendMessage(String message) { if (message != null) print(ChatColor.stripColor(message)); }
    public void sendMessage(String[] messages) { for (String m : messages) sendMessage(m); }
    public String getName() { return "CONSOLE"; }
    public Server getServer() { return CraftServer.this; }
    public boolean hasPermission(String name) { return true; }
    public boolean isOp() { return true; }
    public void setOp(boolean value) { throw new UnsupportedOperationException("Cannot change operator status of server console"); }
  }

  // ---- Server ----
  public String getName() { return "CraftBukkit"; }
  public String getVersion() { return "git-StandIn (MC: 1.16.5)"; }
  public String getBukkitVersion() { return "1.16.5-R0.1-SNAPSHOT"; }
  public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(new ArrayList<CraftPlayer>(online.values())); }
  /**
   * Bukkit's getPlayer(String) also accepts a name prefix and picks the closest online match; this
   * stub matches only the whole name.
   */
  public Player getPlayer(String name) { return getPlayerExact(name); }
  public Player getPlayerExact(String name) { return name == null ? null : online.get(name.toLowerCase()); }
  public Player getPlayer(UUID id) {
    for (CraftPlayer p : online.values()) if (p.getUniqueId().equals(id)) return p;
    return null;
  }
  /**
   * Only players who joined since this server started are returned, not every player with saved
   * data, as on a real server.
   */
  public OfflinePlayer[] getOfflinePlayers() { return known.values().toArray(new OfflinePlayer[0]); }
  public PluginManager getPluginManager() { return pluginManager; }
  public BukkitScheduler getScheduler() { return scheduler; }
  public ScoreboardManager getScoreboardManager() { return scoreboards; }
  public World getWorld(String name) { return worlds.get(name); }
  public List<World> getWorlds() { return new ArrayList<World>(worlds.values()); }
  public File getWorldContainer() { return root; }
  /** The loaded world of that name, else the one saved in its folder, else a new empty one (and its folder). */
  public World createWorld(WorldCreator c) {
    World w = worlds.get(c.name());
    if (w != null) return w;
    CraftWorld cw = new CraftWorld(this, c.name(), new File(root, c.name()));
    // No WorldInitEvent or WorldLoadEvent is called, unlike on CraftBukkit.
    try { cw.load(); } catch (IOException e) { throw new IllegalStateException("Cannot load world " + c.name(), e); }
    cw.getWorldFolder().mkdirs();
    worlds.put(c.name(), cw);
    return cw;
  }
  /** Not the first world, nor one with players in it; saves its blocks into its folder when asked. */
  public boolean unloadWorld(World w, boolean save) {
    // No WorldUnloadEvent is called, so, unlike on CraftBukkit, no plugin can cancel the unload.
    if (w == null || worlds.get(w.getName()) != w || getWorlds().get(0) == w || !w.getPlayers().isEmpty()) return false;
    if (save) w.save();
    worlds.remove(w.getName());
    return true;
  }
  public boolean unloadWorld(String name, boolean save) { return unloadWorld(getWorld(name), save); }
  public int broadcastMessage(String message) {
    int n = 0;
    for (CraftPlayer p : new ArrayList<CraftPlayer>(online.values())) { p.sendMessage(message); n++; }
    console.sendMessage(message);
    return n;
  }
  public ConsoleCommandSender getConsoleSender() { return console; }
  public String getMotd() { return "A Minecraft Server"; }
  public Logger getLogger() { return logger; }
  public Inventory createInventory(InventoryHolder owner, int size) { return createInventory(owner, size, "Chest"); }
  public Inventory createInventory(InventoryHolder owner, int size, String title) {
    if (size <= 0 || size > 54 || size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 between 9 and 54 slots (got " + size + ")");
    return new CraftInventory(owner, size, title == null ? "Chest" : title);
  }
}
