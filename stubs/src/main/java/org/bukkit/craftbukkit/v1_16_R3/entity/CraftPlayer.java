// Stand-in for the Bukkit server API (stubs/): a connected player; what they are sent goes to the console as "[name] ...".
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.*;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.*;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftInventory;
import org.bukkit.entity.*;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.*;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Prints what the player is sent, including titles, sounds and action bar text, to the server
 * console after the player's name, instead of sending it to a client.
 */
public class CraftPlayer extends CraftLivingEntity implements Player {
  /** The server-side player object; the stand-in has no network, so its ping is 0. */
  public static final class EntityPlayer {
    public int ping;
  }

  private final String name;
  private final EntityPlayer handle = new EntityPlayer();
  private final CraftInventory.PlayerInv inventory = new CraftInventory.PlayerInv(this);
  private String displayName, listName;
  private boolean online = true, flying, allowFlight;
  private int food = 20, level;
  private float exp, flySpeed = 0.2f, walkSpeed = 0.2f;
  private GameMode gameMode = GameMode.SURVIVAL;
  private InventoryView openView;
  private Scoreboard scoreboard;
  private String title, subtitle, lastSound;
  private long titleUntil;

  public CraftPlayer(CraftServer server, String name, Location location) {
    super(server, EntityType.PLAYER, location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), 20);
    this.name = name; this.displayName = name; this.listName = name;
    this.scoreboard = server.getScoreboardManager().getMainScoreboard();
  }

  public EntityPlayer getHandle() { return handle; }
  private void out(String text) { server.print(ChatColor.stripColor(text).isEmpty() ? "[" + name + "]" : "[" + name + "] " + ChatColor.stripColor(text)); }

  @Override public String getName() { return name; }
  public String getDisplayName() { return displayName; }
  public void setDisplayName(String n) { displayName = n == null ? name : n; }
  public String getPlayerListName() { return listName; }
  public void setPlayerListName(String n) { listName = n == null ? name : n; }
  public boolean isOnline() { return online; }
  public void setOnline(boolean online) { this.online = online; }
  public Player getPlayer() { return server.getPlayer(getUniqueId()); }
  /**
   * Always true here; Bukkit answers from whether saved data exists for the player.
   */
  public boolean hasPlayedBefore() { return true; }
  public boolean isOp() { return server.isOp(name); }
  public void setOp(boolean op) { server.setOp(name, op); }
  public boolean hasPermission(String perm) { return server.hasPermission(this, perm); }

  public void sendMessage(String message) {
    if (!online || message == null) return;
    for (String line : message.split("\n", -1)) out(line);
  }
  public void sendMessage(String[] messages) { for (String m : messages) sendMessage(m); }
  public void chat(String message) {
    if (message.startsWith("/")) server.playerCommand(this, message); else server.playerChat(this, message);
  }
  public boolean performCommand(String command) { return server.dispatchCommand(this, command); }
  public void kickPlayer(String message) { server.kick(this, message); }

  public void sendTitle(String t, String s) { sendTitle(t, s, 10, 70, 20); }
  public void sendTitle(String t, String s, int fadeIn, int stay, int fadeOut) {
    if (!online) return;
    if (t != null) { title = t; if (!t.isEmpty()) out("(title) " + t); }
    if (s != null) { subtitle = s; if (!s.isEmpty()) out("(subtitle) " + s); }
    titleUntil = server.getScheduler().getCurrentTick() + (fadeIn < 0 ? 10 : fadeIn) + (stay < 0 ? 70 : stay) + (fadeOut < 0 ? 20 : fadeOut);
  }
  public void resetTitle() { title = null; subtitle = null; }
  /** The title and subtitle on screen now (null when none). */
  public String[] getShownTitle() {
    if (server.getScheduler().getCurrentTick() >= titleUntil) { title = null; subtitle = null; }
    return new String[] {title, subtitle};
  }
  /**
   * The location, volume and pitch are ignored, and only the sound's name is recorded and printed.
   */
  public void playSound(Location l, Sound sound, float volume, float pitch) {
    if (!online || sound == null) return;
    lastSound = sound.name();
    out("(sound) " + sound.name());
  }
  public void playNote(Location l, Instrument instrument, Note note) { if (online) out("(note) " + instrument + " " + note.getId()); }
  public void stopSound(Sound sound) {}
  public String getLastSound() { return lastSound; }

  public Spigot spigot() {
    return new Spigot() {
      @Override public void respawn() { CraftPlayer.this.respawn(); }
      @Override public void sendMessage(BaseComponent... c) { CraftPlayer.this.sendMessage(BaseComponent.toLegacyText(c)); }
      @Override public void sendMessage(ChatMessageType type, BaseComponent... c) {
        if (type == ChatMessageType.ACTION_BAR) { if (online) out("(actionbar) " + BaseComponent.toLegacyText(c)); }
        else sendMessage(c);
      }
    };
  }

  /**
   * When the death stands, the player is respawned at once, where a server waits for the client to
   * ask to respawn.
   */
  @Override protected void die() {
    dead = true;
    Location where = getLocation();
    List<ItemStack> drops = new ArrayList<ItemStack>();
    for (ItemStack i : inventory.getContents()) if (i != null) drops.add(i);
    for (ItemStack i : inventory.getArmorContents()) if (i != null) drops.add(i);
    String msg = killer != null ? name + " was slain by " + killer.getName() : name + " died";
    PlayerDeathEvent e = new PlayerDeathEvent(this, drops, Math.min(level * 7, 100), msg);
    server.getPluginManager().callEvent(e);
    if (e.getDeathMessage() != null && !e.getDeathMessage().isEmpty()) server.broadcastMessage(e.getDeathMessage());
    for (ItemStack d : e.getDrops()) where.getWorld().dropItem(where, d);
    if (dead) {
      inventory.clear();
      inventory.setArmorContents(null);
      exp = 0; level = 0;
      respawn();
    }
  }
  /** A player healed while dead (by a handler of their death) is alive again, as on a server. */
  @Override public void setHealth(double h) { super.setHealth(h); if (health > 0) dead = false; }
  /** Back at their world's spawn, whole (health, food, no effects, no fire). */
  public void respawn() {
    if (!dead) return;
    dead = false; health = getMaxHealth(); food = 20; killer = null;
    effects.clear(); setFireTicks(0); setFallDistance(0);
    location = getWorld().getSpawnLocation();
  }

  /**
   * No PlayerTeleportEvent is fired, unlike CraftBukkit, so listeners cannot cancel or change the
   * move.
   */
  @Override public boolean teleport(Location to) {
    if (to == null || to.getWorld() == null) throw new IllegalArgumentException(to == null ? "location" : "location.world");
    if (openView != null) closeInventory();
    return super.teleport(to);
  }

  public int getFoodLevel() { return food; }
  public void setFoodLevel(int f) { food = f; }
  public float getExp() { return exp; }
  public void setExp(float e) { exp = e; }
  public int getLevel() { return level; }
  public void setLevel(int l) { level = l; }
  public boolean isFlying() { return flying; }
  public void setFlying(boolean f) {
    if (f && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
    flying = f;
  }
  public boolean getAllowFlight() { return allowFlight; }
  public void setAllowFlight(boolean a) { if (!a) flying = false; allowFlight = a; }
  public float getFlySpeed() { return flySpeed; }
  public void setFlySpeed(float v) { flySpeed = speed(v); }
  public float getWalkSpeed() { return walkSpeed; }
  public void setWalkSpeed(float v) { walkSpeed = speed(v); }
  private static float speed(float v) {
    if (v < -1 || v > 1) throw new IllegalArgumentException(v + " is not between -1 and 1");
    return v;
  }
  public GameMode getGameMode() { return gameMode; }
  /**
   * No PlayerGameModeChangeEvent is fired, unlike CraftBukkit, so the change cannot be cancelled
   * by a listener.
   */
  public void setGameMode(GameMode mode) {
    if (mode == null) throw new IllegalArgumentException("Mode cannot be null");
    gameMode = mode;
    setAllowFlight(mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR);
    if (mode == GameMode.SPECTATOR) flying = true;
  }

  public PlayerInventory getInventory() { return inventory; }
  public ItemStack getItemInHand() { return inventory.getItemInHand(); }
  public void setItemInHand(ItemStack i) { inventory.setItemInHand(i); }
  public void updateInventory() {}
  public InventoryView getOpenInventory() { return openView != null ? openView : new InventoryView(inventory, inventory, this, "Crafting"); }
  public InventoryView openInventory(Inventory inv) {
    openView = new InventoryView(inv, inventory, this, inv.getTitle());
    return openView;
  }
  public void closeInventory() { openView = null; }
  /** The view of an inventory the player opened, null when they look at their own. */
  public InventoryView getOpenView() { return openView; }

  public Scoreboard getScoreboard() { return scoreboard; }
  public void setScoreboard(Scoreboard s) {
    if (s == null) throw new IllegalArgumentException("Scoreboard cannot be null");
    scoreboard = s;
  }
  @Override public String toString() { return "CraftPlayer{name=" + name + "}"; }
}
