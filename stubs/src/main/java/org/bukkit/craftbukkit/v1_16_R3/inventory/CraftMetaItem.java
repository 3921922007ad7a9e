// Stand-in for the Bukkit server API (stubs/): the server's item meta (a Firework subclass for rockets).
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import java.util.*;
import org.bukkit.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.*;

/**
 * Stores name, lore, unbreakable flag and enchantments in plain fields, and forType copies them
 * into a plain or firework meta. equals demands the same class, so a plain meta never equals a
 * Firework one.
 */
public class CraftMetaItem implements ItemMeta {
  private String displayName;
  private List<String> lore;
  private boolean unbreakable;
  private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

  /** A meta fit for the material, holding what the given meta holds (null: an empty one). */
  public static CraftMetaItem forType(Material type, CraftMetaItem from) {
    CraftMetaItem m = type == Material.FIREWORK_ROCKET ? new Firework() : new CraftMetaItem();
    if (from != null) {
      m.displayName = from.displayName; m.lore = from.lore == null ? null : new ArrayList<String>(from.lore);
      m.unbreakable = from.unbreakable; m.enchants = new LinkedHashMap<Enchantment, Integer>(from.enchants);
      if (m instanceof Firework && from instanceof Firework) {
        ((Firework) m).effects.addAll(((Firework) from).effects);
        ((Firework) m).power = ((Firework) from).power;
      }
    }
    return m;
  }

  public boolean isEmpty() { return displayName == null && lore == null && !unbreakable && enchants.isEmpty(); }
  public boolean hasDisplayName() { return displayName != null; }
  public String getDisplayName() { return displayName; }
  public void setDisplayName(String name) { displayName = name == null || name.isEmpty() ? null : name; }
  public boolean hasLore() { return lore != null; }
  public List<String> getLore() { return lore == null ? null : new ArrayList<String>(lore); }
  public void setLore(List<String> l) { lore = l == null || l.isEmpty() ? null : new ArrayList<String>(l); }
  public boolean isUnbreakable() { return unbreakable; }
  public void setUnbreakable(boolean b) { unbreakable = b; }
  public boolean hasEnchants() { return !enchants.isEmpty(); }
  public boolean hasEnchant(Enchantment e) { return enchants.containsKey(e); }
  public int getEnchantLevel(Enchantment e) { Integer l = enchants.get(e); return l == null ? 0 : l; }
  public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<Enchantment, Integer>(enchants); }
  public boolean addEnchant(Enchantment e, int level, boolean ignoreRestriction) {
    if (!ignoreRestriction && (level < e.getStartLevel() || level > e.getMaxLevel())) return false;
    Integer old = enchants.put(e, level);
    return old == null || old != level;
  }
  public boolean removeEnchant(Enchantment e) { return enchants.remove(e) != null; }
  /**
   * Any meta that is not a Firework clones as a plain CraftMetaItem.
   */
  public CraftMetaItem clone() { return forType(this instanceof Firework ? Material.FIREWORK_ROCKET : Material.STONE, this); }

  @Override public boolean equals(Object o) {
    if (!(o instanceof CraftMetaItem) || o.getClass() != getClass()) return false;
    CraftMetaItem m = (CraftMetaItem) o;
    return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && unbreakable == m.unbreakable
        && enchants.equals(m.enchants);
  }
  @Override public int hashCode() { return Objects.hash(displayName, lore, unbreakable, enchants); }
  @Override public String toString() {
    return "meta{name=" + displayName + ", lore=" + lore + (unbreakable ? ", unbreakable" : "") + ", enchants=" + enchants + "}";
  }

  public static class Firework extends CraftMetaItem implements FireworkMeta {
    private final List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
    private int power;

    @Override public boolean isEmpty() { return super.isEmpty() && effects.isEmpty() && power == 0; }
    public void addEffect(FireworkEffect effect) { if (effect == null) throw new IllegalArgumentException("effect"); effects.add(effect); }
    public void addEffects(FireworkEffect... e) { for (FireworkEffect f : e) addEffect(f); }
    public List<FireworkEffect> getEffects() { return new ArrayList<FireworkEffect>(effects); }
    public int getEffectsSize() { return effects.size(); }
    public void clearEffects() { effects.clear(); }
    public boolean hasEffects() { return !effects.isEmpty(); }
    public int getPower() { return power; }
    public void setPower(int p) {
      if (p < 0 || p > 127) throw new IllegalArgumentException("Power cannot be less than zero or greater than 127");
      power = p;
    }
    @Override public Firework clone() { return (Firework) super.clone(); }
    @Override public boolean equals(Object o) {
      return super.equals(o) && effects.equals(((Firework) o).effects) && power == ((Firework) o).power;
    }
    /**
     * Effects and power take part here, so two fireworks with equal base fields but different
     * power hash differently.
     */
    @Override public int hashCode() { return super.hashCode() * 31 + Arrays.hashCode(new Object[] {effects, power}); }
  }
}
