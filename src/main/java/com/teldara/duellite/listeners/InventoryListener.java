/*
 * Guards inventory clicks in the arena selection menu, for players inside arenas, and on the lobby
 * hotbar items, and turns clicks on menu icons into arena joins. Three click handlers run on the
 * same event: one locks the menu, one locks inventories by ArenaState, and one reads the clicked
 * item to run the join command, place the player in an open arena, or protect the configured
 * Items. The menu is recognised only by its view title matching the translated "messages.arena"
 * text.
 */
package com.teldara.duellite.listeners;

import com.teldara.duellite.Main;
import com.teldara.duellite.arenamanager.Arena;
import com.teldara.duellite.arenamanager.ArenaManager;
import com.teldara.duellite.arenamanager.ArenaState;
import com.teldara.duellite.config.Items;
import com.teldara.duellite.utils.PlayerInfo;
import com.teldara.duellite.utils.Utils;
import com.cryptomorin.xseries.XMaterial;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventoryListener implements Listener {
    @EventHandler
    public void onArenaMenu(InventoryClickEvent e){
        // Any click in a view whose title equals the translated menu title is cancelled, including
        // clicks in the player's own inventory shown below the menu.
        if (e.getView().getTitle().equalsIgnoreCase(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.arena")))){
            e.setCancelled(true);
        }
    }
    @EventHandler
    public void onArmorClick(InventoryClickEvent e){
        Player p = (Player) e.getWhoClicked();
        if(PlayerInfo.isInArena(p)){
            Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
            // Before and after a fight every click is blocked. During IN_GAME only armor slots are
            // locked, so players cannot take off or swap their armor.
            if(a.getState() == ArenaState.PREPARE || a.getState() == ArenaState.IN_WAITING || a.getState() == ArenaState.STARTING || a.getState() == ArenaState.END){
                e.setCancelled(true);
            }

            if(a.getState() == ArenaState.IN_GAME){
                if(e.getSlotType() == InventoryType.SlotType.ARMOR){
                    e.setCancelled(true);
                }
            }
        }
    }
    @EventHandler
    public void onArenaMenuClick(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        // Clicks outside the window are ignored.
        if (e.getSlotType().equals(InventoryType.SlotType.OUTSIDE)) return;
        if (e.getView().getTitle().equalsIgnoreCase(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.arena")))) {
            // Inside the menu, the handler stops when the arena config has no "Arena" section.
            // Outside the menu this check is skipped.
            if (!ArenaManager.arenaConfig.isConfigurationSection("Arena")) return;

        }

        // A lime terracotta icon's display name is the arena name. The code prefixes "§f" and then
        // strips every "§f", so a name "§fDesert" becomes "§f§fDesert" and then "Desert" before
        // "1vs1 join Desert" runs.
        if (e.getCurrentItem() != null && e.getCurrentItem().getType() == XMaterial.LIME_TERRACOTTA.parseMaterial()) {
            String name = "§f" + e.getCurrentItem().getItemMeta().getDisplayName();
            String nameNoColr = name.replaceAll("§f", "");
            p.performCommand("1vs1 join " + nameNoColr);
            e.setCancelled(true);
            return;
        }

        if (e.getCurrentItem() != null && e.getCurrentItem().getType() == XMaterial.CLOCK.parseMaterial()) {
            e.setCancelled(true);

            // The clock icon joins the first arena, in the order getKeys returns them, that is not
            // in game. Failing that, it joins one that is in game but has no players. If no arena
            // qualifies, nothing happens beyond the cancel.
            for (String keys : ArenaManager.arenaConfig.getConfigurationSection("Arena").getKeys(false)) {
                Arena arena = ArenaManager.getArena(keys);
                if (arena != null) {
                    if (!arena.isInGame()) {
                        arena.addPlayer(p);
                        return;
                    } else if (arena.getPlayers().size() == 0) {
                        arena.addPlayer(p);
                        return;
                    }
                }
            }
        }

        ItemStack currentItem = e.getCurrentItem();

        // Hotbar number-key swaps are blocked in the lobby world, where the hotbar holds the lobby
        // items, before any item checks.
        if (e.getClick() == ClickType.NUMBER_KEY && p.getWorld().getName().contains(Main.getInstance().Config.getConfig().getString("lobby.world"))) {
            e.setCancelled(true);
            return;
        }

        // Only items with meta, a display name and lore can be lobby items, so anything else stays
        // clickable.
        if (currentItem == null) return;
        if (currentItem.getType() == Material.AIR) return;
        if (!currentItem.hasItemMeta()) return;
        if (!currentItem.getItemMeta().hasDisplayName()) return;
        if (!currentItem.getItemMeta().hasLore()) return;

        ItemMeta itemMeta = currentItem.getItemMeta();
        String displayName = itemMeta.getDisplayName();
        List<String> lore = itemMeta.getLore();

        // Names are compared against the translated Items names, while lore is compared exactly as
        // stored. Both must match one of the four items, though not necessarily the same one.
        boolean nameMatches = displayName.equals(Utils.translate(Items.PLAY.getName())) || displayName.equals(Utils.translate(Items.STATS.getName())) || displayName.equals(Utils.translate(Items.BACK_LOBBY.getName())) || displayName.equals(Utils.translate(Items.GAME_LEAVE.getName()));
        boolean loreMatches = lore.equals(Items.PLAY.getLore()) || lore.equals(Items.STATS.getLore()) || lore.equals(Items.BACK_LOBBY.getLore()) || lore.equals(Items.GAME_LEAVE.getLore());
        if (nameMatches && loreMatches) e.setCancelled(true);
    }
}
