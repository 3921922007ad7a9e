// Stand-in for the Bukkit server API (stubs/): the host: starts a server in the working directory and runs console lines.
package org.bukkit.craftbukkit;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.event.vehicle.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.*;

public class Console {
  private final PrintStream out;
  private final File root;
  private CraftServer server;

  public Console() { this(System.out); }
  /** A server whose root is the working directory (the plugin reads plugins/... relative to it). */
  public Console(PrintStream out) { this(out, new File(System.getProperty("user.dir"))); }
  public Console(PrintStream out, File root) { this.out = out; this.root = root.getAbsoluteFile(); }

  public static void main(String[] args) throws Exception {
    Console c = new Console();
    c.start();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; c.isRunning() && (line = in.readLine()) != null; ) c.exec(line);
    if (c.isRunning()) c.stop();
    System.exit(0);
  }

  /** Starts a server (it becomes Bukkit.getServer()) and enables the plugins; returns what was printed. */
  public String start() {
    if (server != null) throw new IllegalStateException("already started");
    server = new CraftServer(root, out);
    try { server.start(); } catch (Exception e) { server.error(e); server.getLogger().log(java.util.logging.Level.SEVERE, "Start failed", e); }
    return server.takeCaptured();
  }
  /** Disables the plugins (they save) and saves the worlds; returns what was printed. Does not exit. */
  public String stop() {
    if (server == null) return "";
    CraftServer s = server;
    server = null;
    s.stop();
    return s.takeCaptured();
  }
  public boolean isRunning() { return server != null; }
  public CraftServer getServer() { return server; }
  /** What handlers, tasks and commands threw (they are logged to stderr and the server goes on). */
  public List<Throwable> getErrors() { return server.getErrors(); }

  /** Runs one console line; returns (and has printed) what it printed. */
  public String exec(String line) {
    if (server == null) throw new IllegalStateException("not running");
    CraftServer s = server;
    s.takeCaptured();
    try {
      run(line.replaceFirst("^\\s+", "").replace("\r", ""));
    } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
      s.print("(" + (e.getMessage() == null ? e.toString() : e.getMessage()) + ")");
    } catch (RuntimeException e) {
      s.error(e);
      s.getLogger().log(java.util.logging.Level.SEVERE, "Line failed: " + line, e);
      s.print("(error " + e + ")");
    }
    return s.takeCaptured();
  }

  private CraftPlayer player(String name) {
    CraftPlayer p = (CraftPlayer) server.getPlayerExact(name);
    if (p == null) throw new IllegalArgumentException("no player " + name);
    return p;
  }
  private <T extends Event> T call(T e) {
    server.getPluginManager().callEvent(e);
    if (e instanceof Cancellable && ((Cancellable) e).isCancelled()) server.print("(cancelled " + e.getEventName() + ")");
    return e;
  }
  private static boolean cancelled(Event e) { return e instanceof Cancellable && ((Cancellable) e).isCancelled(); }
  private static int i(String s) { return Integer.parseInt(s); }
  private static double d(String s) { return Double.parseDouble(s); }

  private void run(String line) {
    if (line.trim().isEmpty() || line.startsWith("#")) return;
    String[] w = line.split(" +");
    switch (w[0]) {
      case "join": server.join(w[1]); return;
      case "quit": server.quit(player(w[1])); return;
      case "kick": server.kick(player(w[1]), line.split(" +", 3).length > 2 ? line.split(" +", 3)[2] : "Kicked by an operator."); return;
      case "op": server.setOp(w[1], true); return;
      case "perm": server.grant(w[1], w[2]); return;
      case "world": server.createWorld(new WorldCreator(w[1])); return;
      case "tick": for (int n = w.length > 1 ? i(w[1]) : 1; n > 0; n--) server.tick(); return;
      case "stop": stop(); return;
      case "explode": explode(EntityType.valueOf(w[1].toUpperCase()), player(w[2])); return;
      default:
    }
    if (line.startsWith("/")) { server.dispatchCommand(server.getConsoleSender(), line.substring(1)); return; }
    CraftPlayer p = player(w[0]);
    String rest = line.substring(w[0].length()).replaceFirst("^ +", "");
    if (rest.startsWith("/")) { if (cancelled(server.playerCommand(p, rest))) server.print("(cancelled PlayerCommandPreprocessEvent)"); return; }
    if (w.length < 2) throw new IllegalArgumentException("no action for " + w[0]);
    String arg = rest.substring(w[1].length()).replaceFirst("^ +", "");
    World world = p.getWorld();
    switch (w[1]) {
      case "tab": tab(p, arg); return;
      case "chat":
        Event e = arg.startsWith("/") ? server.playerCommand(p, arg) : server.playerChat(p, arg);
        if (cancelled(e)) server.print("(cancelled " + e.getEventName() + ")");
        return;
      case "tp":
        World to = server.getWorld(w[2]);
        if (to == null) throw new IllegalArgumentException("no world " + w[2]);
        p.teleport(new Location(to, d(w[3]), d(w[4]), d(w[5])));
        return;
      case "gamemode": p.setGameMode(GameMode.valueOf(w[2].toUpperCase())); return;
      case "slot": p.getInventory().setHeldItemSlot(i(w[2])); return;
      case "use": call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, held(p), null)); return;
      case "rightclick": call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, held(p), world.getBlockAt(i(w[2]), i(w[3]), i(w[4])))); return;
      case "click": {
        InventoryView v = p.getOpenInventory();
        int slot = i(w[2]);
        call(new InventoryClickEvent(v, v.getSlotType(slot), slot, w.length > 3 ? ClickType.valueOf(w[3].toUpperCase()) : ClickType.LEFT));
        return;
      }
      case "place": place(p, world.getBlockAt(i(w[2]), i(w[3]), i(w[4])), Material.valueOf(w[5].toUpperCase())); return;
      case "break": {
        Block b = world.getBlockAt(i(w[2]), i(w[3]), i(w[4]));
        // Unlike a real server, a break that goes through only turns the block to air: nothing
        // drops and no tool wear or experience follows.
        if (!cancelled(call(new BlockBreakEvent(b, p)))) b.setType(Material.AIR);
        return;
      }
      case "sign": {
        String[] a = arg.split(" ", 4);
        Block b = world.getBlockAt(i(a[0]), i(a[1]), i(a[2]));
        if (!place(p, b, Material.OAK_SIGN)) return;
        String[] lines = Arrays.copyOf((a.length > 3 ? a[3] : "").split("\\|", -1), 4);
        for (int n = 0; n < 4; n++) if (lines[n] == null) lines[n] = "";
        SignChangeEvent sc = call(new SignChangeEvent(b, p, lines));
        if (sc.isCancelled()) return;
        Sign sign = (Sign) b.getState();
        for (int n = 0; n < 4; n++) sign.setLine(n, sc.getLine(n));
        sign.update();
        return;
      }
      case "drop": {
        ItemStack h = held(p);
        if (h == null) throw new IllegalArgumentException("nothing to drop");
        ItemStack one = h.clone();
        one.setAmount(1);
        Item it = world.dropItem(p.getLocation(), one);
        if (cancelled(call(new PlayerDropItemEvent(p, it)))) it.remove();
        else { h.setAmount(h.getAmount() - 1); if (h.getAmount() <= 0) p.getInventory().setItem(p.getInventory().getHeldItemSlot(), null); }
        return;
      }
      case "craft": call(new CraftItemEvent(p.getOpenInventory(), InventoryType.SlotType.RESULT, 0, ClickType.LEFT)); return;
      case "attack": { EntityDamageEvent ev = player(w[2]).hurt(d(w[3]), p); if (cancelled(ev)) server.print("(cancelled " + ev.getEventName() + ")"); return; }
      case "hunger": {
        FoodLevelChangeEvent f = call(new FoodLevelChangeEvent(p, Math.max(0, p.getFoodLevel() - 1)));
        if (!f.isCancelled()) p.setFoodLevel(f.getFoodLevel());
        return;
      }
      case "regen": {
        EntityRegainHealthEvent r = call(new EntityRegainHealthEvent(p, 1.0, EntityRegainHealthEvent.RegainReason.valueOf(w[2].toUpperCase())));
        if (!r.isCancelled()) p.setHealth(Math.min(p.getMaxHealth(), p.getHealth() + r.getAmount()));
        return;
      }
      case "pickup": {
        Item it = world.dropItem(p.getLocation(), new ItemStack(Material.valueOf(w[2].toUpperCase())));
        // Only the deprecated PlayerPickupItemEvent is called here, while a 1.16 server also calls
        // EntityPickupItemEvent for the same pickup.
        if (!cancelled(call(new PlayerPickupItemEvent(p, it, 0)))) { p.getInventory().addItem(it.getItemStack()); it.remove(); }
        return;
      }
      case "boat": boat(p, w[2]); return;
      case "show": show(p); return;
      default: throw new IllegalArgumentException("unknown action " + w[1]);
    }
  }

  private static ItemStack held(CraftPlayer p) { return p.getInventory().getItem(p.getInventory().getHeldItemSlot()); }

  /** Sets the block, then BlockPlaceEvent; a cancel puts back what was there. */
  private boolean place(CraftPlayer p, Block b, Material m) {
    BlockState old = b.getState();
    b.setType(m);
    // The block below always stands in for the block placed against, where a real server passes
    // the block whose face was clicked.
    BlockPlaceEvent e = call(new BlockPlaceEvent(b, old, b.getRelative(0, -1, 0), p.getItemInHand(), p, true));
    if (e.isCancelled() || !e.canBuild()) { old.update(true); return false; }
    return true;
  }

  private void tab(CraftPlayer p, String text) {
    if (!text.startsWith("/")) throw new IllegalArgumentException("tab needs a /command");
    String s = text.substring(1);
    int sp = s.indexOf(' ');
    List<String> r = new ArrayList<String>();
    if (sp < 0) {
      for (PluginCommand c : server.getCommands()) if (c.getName().toLowerCase().startsWith(s.toLowerCase())) r.add("/" + c.getName());
    } else {
      PluginCommand c = server.getPluginCommand(s.substring(0, sp));
      if (c != null && c.getPlugin().isEnabled()) {
        try {
          List<String> l = c.tabComplete(p, s.substring(0, sp).toLowerCase(), s.substring(sp + 1).split(" ", -1));
          if (l != null) r.addAll(l);
        } catch (Throwable t) {
          server.error(t);
          server.getLogger().log(java.util.logging.Level.SEVERE, "Exception when " + p.getName() + " attempted to tab complete " + text, t);
        }
      }
    }
    StringBuilder sb = new StringBuilder("[" + p.getName() + "] (tab)");
    for (int n = 0; n < r.size(); n++) sb.append(n == 0 ? " " : ", ").append(r.get(n));
    server.print(sb.toString());
  }

  private void boat(CraftPlayer p, String what) {
    Boat boat = null;
    for (Entity e : p.getWorld().getEntities())
      if (e instanceof Boat && e.getLocation().distance(p.getLocation()) <= 5) boat = (Boat) e;
    if (boat == null) boat = (Boat) p.getWorld().spawnEntity(p.getLocation(), EntityType.BOAT);
    if (what.equals("enter")) { if (!cancelled(call(new VehicleEnterEvent(boat, p)))) boat.addPassenger(p); }
    else if (what.equals("hit")) call(new VehicleDamageEvent(boat, p, 1.0));
    else if (what.equals("destroy")) { if (!cancelled(call(new VehicleDestroyEvent(boat, p)))) boat.remove(); }
    else throw new IllegalArgumentException("boat enter|hit|destroy");
  }

  private void explode(EntityType type, CraftPlayer p) {
    Entity e = type == EntityType.PLAYER ? p : p.getWorld().spawnEntity(p.getLocation(), type);
    // The event carries no blocks, and its result is never read, so a cancel or an edited block
    // list changes nothing in the world here.
    call(new EntityExplodeEvent(e, e.getLocation(), new ArrayList<Block>(), 1.0f));
    if (e != p) e.remove();
  }

  private static String strip(String s) { return ChatColor.stripColor(s); }
  static String describe(ItemStack i) {
    StringBuilder sb = new StringBuilder(i.getType() + " x" + i.getAmount());
    if (i.getDurability() != 0) sb.append(" data ").append(i.getDurability());
    if (i.hasItemMeta()) {
      ItemMeta m = i.getItemMeta();
      if (m.hasDisplayName()) sb.append(" \"").append(strip(m.getDisplayName())).append('"');
      if (m.hasLore()) { sb.append(" lore"); for (String l : m.getLore()) sb.append(" \"").append(strip(l)).append('"'); }
      for (Map.Entry<Enchantment, Integer> e : m.getEnchants().entrySet()) sb.append(" ench ").append(e.getKey().getName()).append(':').append(e.getValue());
      if (m.isUnbreakable()) sb.append(" unbreakable");
    }
    return sb.toString();
  }

  private void show(CraftPlayer p) {
    StringBuilder sb = new StringBuilder("show " + p.getName() + "\n");
    Location l = p.getLocation();
    sb.append("  world ").append(l.getWorld().getName()).append(' ').append(l.getX()).append(' ').append(l.getY()).append(' ').append(l.getZ()).append('\n');
    sb.append("  health ").append(p.getHealth()).append(" food ").append(p.getFoodLevel()).append(" level ").append(p.getLevel())
        .append(" exp ").append(p.getExp()).append(" gamemode ").append(p.getGameMode()).append(p.isFlying() ? " flying" : "")
        .append(p.isInsideVehicle() ? " vehicle " + p.getVehicle().getType() : "").append('\n');
    sb.append("  effects");
    for (PotionEffect e : p.getActivePotionEffects()) sb.append(' ').append(e.getType().getName());
    sb.append("\n  held ").append(p.getInventory().getHeldItemSlot()).append('\n');
    for (int n = 0; n < 36; n++) {
      ItemStack i = p.getInventory().getItem(n);
      if (i != null) sb.append("  slot ").append(n).append(' ').append(describe(i)).append('\n');
    }
    String[] armour = {"boots", "leggings", "chestplate", "helmet"};
    for (int n = 3; n >= 0; n--) {
      ItemStack i = p.getInventory().getItem(36 + n);
      if (i != null) sb.append("  ").append(armour[n]).append(' ').append(describe(i)).append('\n');
    }
    sb.append("  view ").append(p.getOpenView() == null ? "none" : strip(p.getOpenView().getTitle())).append('\n');
    String[] t = p.getShownTitle();
    if (t[0] != null) sb.append("  title ").append(strip(t[0])).append('\n');
    if (t[1] != null) sb.append("  subtitle ").append(strip(t[1])).append('\n');
    if (p.getLastSound() != null) sb.append("  sound ").append(p.getLastSound()).append('\n');
    Scoreboard board = p.getScoreboard();
    final Objective o = board.getObjective(DisplaySlot.SIDEBAR);
    if (o != null) {
      sb.append("  sidebar ").append(strip(o.getDisplayName())).append('\n');
      List<String> entries = new ArrayList<String>();
      for (String e : board.getEntries()) if (o.getScore(e).isScoreSet()) entries.add(e);
      Collections.sort(entries, new Comparator<String>() {
        public int compare(String a, String b) {
          int c = Integer.compare(o.getScore(b).getScore(), o.getScore(a).getScore());
          return c != 0 ? c : a.compareTo(b);
        }
      });
      for (String e : entries.subList(0, Math.min(15, entries.size()))) {
        Team team = board.getEntryTeam(e);
        sb.append("    ").append(strip(team == null ? e : team.getPrefix() + e + team.getSuffix())).append('\n');
      }
    }
    sb.setLength(sb.length() - 1);
    server.print(sb.toString());
  }
}
