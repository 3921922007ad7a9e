// Stand-in for the Bukkit server API (stubs/): a stack of items (type, amount, damage, meta).
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftMetaItem;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
  private Material type;
  private int amount;
  private short durability;
  private CraftMetaItem meta;

  public ItemStack(Material type) { this(type, 1); }
  public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }
  public ItemStack(Material type, int amount, short damage) {
    if (type == null) throw new IllegalArgumentException("Material cannot be null");
    this.type = type; this.amount = amount; this.durability = damage;
  }
  public ItemStack(ItemStack stack) {
    this(stack.type, stack.amount, stack.durability);
    if (stack.meta != null) meta = stack.meta.clone();
  }

  public Material getType() { return type; }
  public void setType(Material type) { this.type = type; if (meta != null) meta = CraftMetaItem.forType(type, meta); }
  public int getAmount() { return amount; }
  public void setAmount(int amount) { this.amount = amount; }
  public short getDurability() { return durability; }
  public void setDurability(short durability) { this.durability = durability; }
  public int getMaxStackSize() { return type.getMaxStackSize(); }

  /** A copy of the meta (a new one when the stack has none); null for air. */
  public ItemMeta getItemMeta() {
    if (type == Material.AIR) return null;
    return meta == null ? CraftMetaItem.forType(type, null) : meta.clone();
  }
  /**
   * Always returns true and never checks that the meta suits this material; Bukkit returns false
   * for meta that is not applicable to the type.
   */
  public boolean setItemMeta(ItemMeta itemMeta) {
    if (itemMeta == null) { meta = null; return true; }
    meta = CraftMetaItem.forType(type, (CraftMetaItem) itemMeta);
    return true;
  }
  public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

  public Map<Enchantment, Integer> getEnchantments() {
    // Without meta this gives a new mutable empty map, where Bukkit gives an immutable empty one.
    return meta == null ? new LinkedHashMap<Enchantment, Integer>() : meta.getEnchants();
  }
  public boolean containsEnchantment(Enchantment e) { return meta != null && meta.hasEnchant(e); }
  public int getEnchantmentLevel(Enchantment e) { return meta == null ? 0 : meta.getEnchantLevel(e); }
  public void addEnchantment(Enchantment e, int level) {
    if (level < e.getStartLevel() || level > e.getMaxLevel())
      throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level
          + ", bounds are " + e.getStartLevel() + " to " + e.getMaxLevel() + ")");
    addUnsafeEnchantment(e, level);
  }
  public void addUnsafeEnchantment(Enchantment e, int level) {
    if (meta == null) meta = CraftMetaItem.forType(type, null);
    meta.addEnchant(e, level, true);
  }
  public int removeEnchantment(Enchantment e) {
    int level = getEnchantmentLevel(e);
    if (meta != null) meta.removeEnchant(e);
    return level;
  }

  public boolean isSimilar(ItemStack o) {
    if (o == null) return false;
    if (o == this) return true;
    return type == o.type && durability == o.durability && hasItemMeta() == o.hasItemMeta()
        && (!hasItemMeta() || meta.equals(o.meta));
  }
  @Override public boolean equals(Object obj) {
    return obj instanceof ItemStack && amount == ((ItemStack) obj).amount && isSimilar((ItemStack) obj);
  }
  @Override public int hashCode() { return Objects.hash(type, amount, durability, hasItemMeta() ? meta : null); }
  @Override public ItemStack clone() { return new ItemStack(this); }
  @Override public String toString() {
    return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
  }
}
