/*
 * Builds an ItemStack step by step: each setter takes the item's meta, changes it, writes it back
 * and returns the builder for chaining, and build hands out the very stack that was being edited.
 * lobbyItem skips the builder and puts each enabled Items entry into a player's inventory at its
 * configured slot.
 */
package com.teldara.duellite.utils;

import com.teldara.duellite.config.Items;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {

    private final ItemStack item;

    public ItemBuilder(Material material) {
        this(material, 1, 0);
    }

    public ItemBuilder(Material material, int amount, int data) {
        // The data value is cast to short for the stack's damage value; the one-argument
        // constructor passes amount 1 and data 0.
        this.item = new ItemStack(material, amount, (short) data);
    }

    public ItemBuilder setUnbreakable() {
        // getItemMeta hands out a copy, so a change only sticks once setItemMeta stores it back.
        ItemMeta meta = item.getItemMeta();
        meta.setUnbreakable(true);
        item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder addEnchant(Enchantment enchantment, int level) {
        // The unsafe form skips Bukkit's checks on level and item type, so any level is kept.
        item.addUnsafeEnchantment(enchantment, level);
        return this;
    }

    public ItemBuilder setDisplayName(String name) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        ItemMeta meta = item.getItemMeta();
        meta.setLore(lore);
        item.setItemMeta(meta);
        return this;
    }

    public ItemStack build() {
        return item;
    }

    /**
     * Gives the player the lobby items that items.yml enables, each at its slot.
     */
    public static void lobbyItem(Player player) {
        for (Items items : new Items[]{Items.PLAY, Items.STATS, Items.BACK_LOBBY}) {
            if (items.isEnabled()) {
                player.getInventory().setItem(items.getSlot(), items.toItemStack());
            }
        }
    }
}
