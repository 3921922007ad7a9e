// Stand-in for the Bukkit server API (stubs/): a world: its blocks (saved to <folder>/blocks.txt), sign lines and spawned entities.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps blocks in a map keyed by their coordinates and saves them to a plain text file, with one
 * chunk at 0,0 standing for the whole world, unlike CraftBukkit, which stores terrain in chunks
 * kept in region files.
 */
public class CraftWorld implements World {
  private final CraftServer server;
  private final String name;
  private final File folder;
  private final Map<String, Material> blocks = new LinkedHashMap<String, Material>();
  private final Map<String, String[]> signs = new HashMap<String, String[]>();
  private final List<Entity> entities = new ArrayList<Entity>();
  private double spawnX = 0.5, spawnY = 64, spawnZ = 0.5;
  private final Chunk chunk = new CraftChunk();

  public CraftWorld(CraftServer server, String name, File folder) { this.server = server; this.name = name; this.folder = folder; }

  private static String key(int x, int y, int z) { return x + "," + y + "," + z; }
  static boolean isSign(Material m) { return m.name().endsWith("_SIGN"); }

  Material typeAt(int x, int y, int z) { Material m = blocks.get(key(x, y, z)); return m == null ? Material.AIR : m; }
  void setTypeAt(int x, int y, int z, Material m) {
    String k = key(x, y, z);
    if (m == Material.AIR) blocks.remove(k); else blocks.put(k, m);
    if (!isSign(m)) signs.remove(k);
    else if (!signs.containsKey(k)) signs.put(k, new String[] {"", "", "", ""});
  }
  String[] linesAt(int x, int y, int z) { String[] l = signs.get(key(x, y, z)); return l == null ? new String[] {"", "", "", ""} : l.clone(); }
  void setLinesAt(int x, int y, int z, String[] lines) { if (isSign(typeAt(x, y, z))) signs.put(key(x, y, z), lines.clone()); }

  /** Reads <folder>/blocks.txt if there is one: the spawn, then one block a line (x, y, z, material, sign lines; tab-separated). */
  public boolean load() throws IOException {
    File f = new File(folder, "blocks.txt");
    if (!f.isFile()) return false;
    for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
      String[] p = line.split("\t", -1);
      if (p[0].equals("spawn")) { spawnX = Double.parseDouble(p[1]); spawnY = Double.parseDouble(p[2]); spawnZ = Double.parseDouble(p[3]); continue; }
      if (p.length < 4) continue;
      int x = Integer.parseInt(p[0]), y = Integer.parseInt(p[1]), z = Integer.parseInt(p[2]);
      Material m = Material.getMaterial(p[3]);
      if (m == null) continue;
      setTypeAt(x, y, z, m);
      if (p.length >= 8) setLinesAt(x, y, z, Arrays.copyOfRange(p, 4, 8));
    }
    return true;
  }

  public void save() {
    StringBuilder sb = new StringBuilder("spawn\t" + spawnX + "\t" + spawnY + "\t" + spawnZ + "\n");
    for (Map.Entry<String, Material> e : blocks.entrySet()) {
      sb.append(e.getKey().replace(',', '\t')).append('\t').append(e.getValue().name());
      String[] l = signs.get(e.getKey());
      if (l != null) for (String s : l) sb.append('\t').append(s.replace('\t', ' ').replace('\n', ' '));
      sb.append('\n');
    }
    try {
      folder.mkdirs();
      Files.write(new File(folder, "blocks.txt").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new IllegalStateException("Cannot save world " + name, e);
    }
  }

  public String getName() { return name; }
  public File getWorldFolder() { return folder; }
  /**
   * Derived from the name, so it is the same on every run; CraftBukkit gives a world a random UUID
   * that it keeps in the world folder.
   */
  public UUID getUID() { return UUID.nameUUIDFromBytes(("World:" + name).getBytes(StandardCharsets.UTF_8)); }
  public List<Player> getPlayers() {
    List<Player> r = new ArrayList<Player>();
    for (Player p : server.getOnlinePlayers()) if (p.getWorld() == this) r.add(p);
    return r;
  }
  public Location getSpawnLocation() { return new Location(this, spawnX, spawnY, spawnZ); }
  public boolean setSpawnLocation(int x, int y, int z) { spawnX = x; spawnY = y; spawnZ = z; return true; }
  public Block getBlockAt(int x, int y, int z) { return new CraftBlock(x, y, z); }
  public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }
  public Chunk[] getLoadedChunks() { return new Chunk[] {chunk}; }

  /**
   * Only the types that CraftEntity.create handles can be spawned, and any other type throws,
   * where a server spawns any spawnable type.
   */
  public Entity spawnEntity(Location loc, EntityType type) {
    if (type == EntityType.PLAYER) throw new IllegalArgumentException("Cannot spawn an entity of type PLAYER");
    CraftEntity e = CraftEntity.create(server, type, loc.clone());
    entities.add(e);
    return e;
  }
  public <T extends Entity> T spawn(Location loc, Class<T> clazz) {
    for (EntityType t : EntityType.values())
      if (t != EntityType.PLAYER && clazz.isAssignableFrom(t.getEntityClass())) return clazz.cast(spawnEntity(loc, t));
    throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
  }
  public Item dropItem(Location loc, ItemStack item) {
    Item i = (Item) spawnEntity(loc, EntityType.DROPPED_ITEM);
    i.setItemStack(item);
    return i;
  }
  /** The spawned entities that are still there, and the players in this world. */
  public List<Entity> getEntities() {
    List<Entity> r = new ArrayList<Entity>();
    for (Entity e : entities) if (!e.isDead()) r.add(e);
    r.addAll(getPlayers());
    return r;
  }
  public void removeEntity(Entity e) { entities.remove(e); }
  public void addEntity(Entity e) { if (!entities.contains(e)) entities.add(e); }
  /**
   * Every player in this world hears the sound whatever their distance; on a server only players
   * within range of the location hear it.
   */
  public void playSound(Location loc, Sound sound, float volume, float pitch) {
    for (Player p : getPlayers()) p.playSound(loc, sound, volume, pitch);
  }
  @Override public String toString() { return "CraftWorld{name=" + name + "}"; }

  final class CraftChunk implements Chunk {
    public World getWorld() { return CraftWorld.this; }
    public int getX() { return 0; }
    public int getZ() { return 0; }
    public boolean isLoaded() { return server.getWorld(name) == CraftWorld.this; }
    public boolean unload() { return unload(true); }
    public boolean unload(boolean save) { if (save) save(); return true; }
  }

  final class CraftBlock implements Block {
    final int x, y, z;
    CraftBlock(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public World getWorld() { return CraftWorld.this; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(CraftWorld.this, x, y, z); }
    public Material getType() { return typeAt(x, y, z); }
    public void setType(Material type) { setTypeAt(x, y, z, type); }
    public boolean isEmpty() { return getType() == Material.AIR; }
    public Block getRelative(int dx, int dy, int dz) { return new CraftBlock(x + dx, y + dy, z + dz); }
    public BlockState getState() { return isSign(getType()) ? new CraftSign(this) : new CraftBlockState(this); }
    @Override public boolean equals(Object o) {
      if (!(o instanceof CraftBlock)) return false;
      CraftBlock b = (CraftBlock) o;
      return b.getWorld() == getWorld() && b.x == x && b.y == y && b.z == z;
    }
    @Override public int hashCode() { return ((name.hashCode() * 31 + x) * 31 + y) * 31 + z; }
    @Override public String toString() { return "CraftBlock{world=" + name + ",x=" + x + ",y=" + y + ",z=" + z + ",type=" + getType() + "}"; }
  }

  class CraftBlockState implements BlockState {
    final CraftBlock block;
    Material type;
    CraftBlockState(CraftBlock block) { this.block = block; this.type = block.getType(); }
    public Block getBlock() { return block; }
    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public World getWorld() { return CraftWorld.this; }
    public int getX() { return block.x; }
    public int getY() { return block.y; }
    public int getZ() { return block.z; }
    public Location getLocation() { return block.getLocation(); }
    public boolean update() { return update(false); }
    /** Writes the snapshot back; without force only while the block still has the snapshot's type. */
    public boolean update(boolean force) {
      if (!force && block.getType() != type) return false;
      block.setType(type);
      return true;
    }
  }

  final class CraftSign extends CraftBlockState implements Sign {
    private final String[] lines;
    CraftSign(CraftBlock block) { super(block); lines = linesAt(block.x, block.y, block.z); }
    public String[] getLines() { return lines.clone(); }
    public String getLine(int i) { return lines[i]; }
    public void setLine(int i, String line) { lines[i] = line == null ? "" : line; }
    @Override public boolean update(boolean force) {
      if (!super.update(force)) return false;
      setLinesAt(block.x, block.y, block.z, lines);
      return true;
    }
  }
}
