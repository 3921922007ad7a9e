// Stand-in for the Bukkit server API (stubs/): the server's inventories (a chest-like one and the player's).
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

/**
 * Holds a fixed array of stacks and stores a copy on every set, with a player subclass that adds
 * four armour slots and a held hotbar index. Unlike the server, the player inventory reports 36
 * slots, so getContents and clear skip armour, which getItem and setItem reach at slots 36 to 39.
 */
public class CraftInventory implements Inventory {
  protected final ItemStack[] items;
  private final String title;
  private final InventoryHolder holder;

  public CraftInventory(InventoryHolder holder, int size, String title) {
    this.holder = holder; this.items = new ItemStack[size]; this.title = title;
  }

  static ItemStack copy(ItemStack i) { return i == null || i.getType() == Material.AIR ? null : i.clone(); }

  public int getSize() { return items.length; }
  public String getName() { return title; }
  public String getTitle() { return title; }
  /**
   * Always CHEST here, whatever the holder or size; the server reports the real container's type.
   */
  public InventoryType getType() { return InventoryType.CHEST; }
  public InventoryHolder getHolder() { return holder; }
  public ItemStack getItem(int i) { return items[i]; }
  public void setItem(int i, ItemStack item) { items[i] = copy(item); }
  public void clear(int i) { setItem(i, null); }
  public void clear() { for (int i = 0; i < getSize(); i++) setItem(i, null); }
  public ItemStack[] getContents() {
    ItemStack[] r = new ItemStack[getSize()];
    for (int i = 0; i < r.length; i++) r[i] = copy(getItem(i));
    return r;
  }
  public void setContents(ItemStack[] c) {
    if (c.length > getSize()) throw new IllegalArgumentException("Invalid inventory size; expected " + getSize() + " or less");
    for (int i = 0; i < getSize(); i++) setItem(i, i < c.length ? c[i] : null);
  }
  public int firstEmpty() { for (int i = 0; i < getSize(); i++) if (getItem(i) == null) return i; return -1; }
  public int first(Material m) { for (int i = 0; i < getSize(); i++) if (getItem(i) != null && getItem(i).getType() == m) return i; return -1; }
  public boolean contains(Material m) { return first(m) >= 0; }

  /** Fills similar stacks up to their stack size, then empty slots; returns what did not fit. */
  public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
    HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
    for (int n = 0; n < add.length; n++) {
      // A null stack throws NullPointerException here, where the server rejects it with
      // IllegalArgumentException.
      ItemStack it = add[n].clone();
      for (int i = 0; i < getSize() && it.getAmount() > 0; i++) {
        ItemStack s = getItem(i);
        if (s != null && s.isSimilar(it) && s.getAmount() < s.getMaxStackSize()) {
          int k = Math.min(it.getAmount(), s.getMaxStackSize() - s.getAmount());
          s.setAmount(s.getAmount() + k); it.setAmount(it.getAmount() - k);
        }
      }
      while (it.getAmount() > 0) {
        int e = firstEmpty();
        if (e < 0) { left.put(n, it); break; }
        ItemStack put = it.clone();
        put.setAmount(Math.min(it.getAmount(), it.getMaxStackSize()));
        setItem(e, put); it.setAmount(it.getAmount() - put.getAmount());
      }
    }
    return left;
  }

  public static class PlayerInv extends CraftInventory implements PlayerInventory {
    private final ItemStack[] armor = new ItemStack[4]; // boots, leggings, chestplate, helmet
    private final HumanEntity owner;
    private int held;

    public PlayerInv(HumanEntity owner) { super(null, 36, "Player"); this.owner = owner; }

    @Override public InventoryType getType() { return InventoryType.PLAYER; }
    @Override public HumanEntity getHolder() { return owner; }
    @Override public ItemStack getItem(int i) { return i >= 36 && i < 40 ? armor[i - 36] : super.getItem(i); }
    @Override public void setItem(int i, ItemStack item) { if (i >= 36 && i < 40) armor[i - 36] = copy(item); else super.setItem(i, item); }
    public ItemStack[] getArmorContents() {
      ItemStack[] r = new ItemStack[4];
      for (int i = 0; i < 4; i++) r[i] = copy(armor[i]);
      return r;
    }
    public void setArmorContents(ItemStack[] a) {
      if (a != null && a.length > 4) throw new IllegalArgumentException("Invalid armor size; expected 4 or less");
      for (int i = 0; i < 4; i++) armor[i] = a == null || i >= a.length ? null : copy(a[i]);
    }
    public ItemStack getHelmet() { return armor[3]; }
    public void setHelmet(ItemStack i) { armor[3] = copy(i); }
    public ItemStack getChestplate() { return armor[2]; }
    public void setChestplate(ItemStack i) { armor[2] = copy(i); }
    public ItemStack getLeggings() { return armor[1]; }
    public void setLeggings(ItemStack i) { armor[1] = copy(i); }
    public ItemStack getBoots() { return armor[0]; }
    public void setBoots(ItemStack i) { armor[0] = copy(i); }
    /** An empty hand holds air, as on a server. */
    public ItemStack getItemInMainHand() { ItemStack i = getItem(held); return i == null ? new ItemStack(Material.AIR, 0) : i; }
    public void setItemInMainHand(ItemStack i) { setItem(held, i); }
    public ItemStack getItemInHand() { return getItemInMainHand(); }
    public void setItemInHand(ItemStack i) { setItemInMainHand(i); }
    public int getHeldItemSlot() { return held; }
    public void setHeldItemSlot(int slot) {
      if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
      held = slot;
    }
  }
}
