/*
 * Stops players from dropping items in the lobby world unless they are in creative mode, and stops
 * anyone from dropping the four configured lobby items anywhere. The two handlers run
 * independently on the same drop event, and either one can cancel it.
 */
package com.teldara.duellite.listeners;

import com.teldara.duellite.Main;
import com.teldara.duellite.config.Items;
import com.teldara.duellite.utils.Utils;
import com.cryptomorin.xseries.XMaterial;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemListener implements Listener {

    @EventHandler
    public void onLobbyDrop(PlayerDropItemEvent e) {
        Player player = e.getPlayer();

        if (player.getWorld().getName().contains(Main.getInstance().Config.getConfig().getString("lobby.world"))) {
            if (player.getGameMode() != GameMode.CREATIVE) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent playerDropItemEvent) {

        Player player = playerDropItemEvent.getPlayer();
        ItemStack itemStack = playerDropItemEvent.getItemDrop().getItemStack();
        // Items without meta, a display name or lore cannot be lobby items and are dropped
        // normally.
        if (!itemStack.hasItemMeta()) return;
        if (!itemStack.getItemMeta().hasDisplayName()) return;
        if (!itemStack.getItemMeta().hasLore()) return;

        Material material = itemStack.getType();
        ItemMeta itemMeta = itemStack.getItemMeta();
        // Here the dropped item's name is translated and then compared with the raw Items names,
        // which is the reverse of the click check in InventoryListener.
        String displayName = Utils.translate(itemMeta.getDisplayName());
        List<String> lore = itemMeta.getLore();

        boolean nameMatches = displayName.equals(Items.PLAY.getName()) || displayName.equals(Items.STATS.getName()) || displayName.equals(Items.BACK_LOBBY.getName()) || displayName.equals(Items.GAME_LEAVE.getName());
        boolean loreMatches = lore.equals(Items.PLAY.getLore()) || lore.equals(Items.STATS.getLore()) || lore.equals(Items.BACK_LOBBY.getLore()) || lore.equals(Items.GAME_LEAVE.getLore());
        // All three tests must pass, but each may match a different item. The material names from
        // Items go through XMaterial.valueOf, which, as an enum lookup, throws for a name that is
        // not an XMaterial constant.
        boolean materialMatches = material == XMaterial.valueOf(Items.PLAY.getMaterial()).parseMaterial() || material == XMaterial.valueOf(Items.STATS.getMaterial()).parseMaterial() || material == XMaterial.valueOf(Items.BACK_LOBBY.getMaterial()).parseMaterial() || material == XMaterial.valueOf(Items.GAME_LEAVE.getMaterial()).parseMaterial();

        if (nameMatches && loreMatches && materialMatches) playerDropItemEvent.setCancelled(true);
    }
}
