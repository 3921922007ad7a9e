/*
 * Guards block placing and breaking in the lobby world and inside arenas, and stops the plugin's
 * hotbar items from being placed or used to break blocks. The place and break handlers share each
 * arena's placed-block list: blocks placed during a game are recorded so that, during IN_GAME,
 * only those blocks may be broken, and each broken one is removed from the list. The item handlers
 * identify a hotbar item by its display name, material and data value, all of which must match the
 * settings read through Items, so items.yml must be loaded first. Two handlers run independently
 * for each event, and either one may cancel it.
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

import org.bukkit.GameMode;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockListener implements Listener {

    /*
        Block Place
     */

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        Player p = e.getPlayer();
        // The lobby test is a substring match on the world name, so a configured "lobby" also
        // matches a world named "lobby_nether". Players in creative mode are exempt.
        if (p.getWorld().getName().contains(Main.getInstance().Config.getConfig().getString("lobby.world"))
        && (p.getGameMode() != GameMode.CREATIVE)) {
            e.setCancelled(true);
            return;
        }
        if(PlayerInfo.isInArena(p)) {
            Arena game = ArenaManager.getArena(PlayerInfo.getArena(p));
            // Placing is denied while the arena is waiting or starting; states other than these
            // and IN_GAME place no limit.
            if (game.getState() == ArenaState.IN_WAITING) {
                e.setCancelled(true);
            }
            if (game.getState() == ArenaState.STARTING) {
                e.setCancelled(true);
            }
            if(game.getState() == ArenaState.IN_GAME) {
                // Recording the block lets onBlockBreak allow it to be broken later during
                // IN_GAME.
                game.getPlaced().add(e.getBlock());
                // A block within 3 blocks of either spawn is refused with the noplace message. For
                // example, a block 2.5 away from spawn1 is cancelled, while one 3.2 away from both
                // spawns is allowed.
                if (game.getSpawn1().distance(e.getBlockPlaced().getLocation()) <= 3) {
                    e.setCancelled(true);
                    p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.noplace")));
                } else if (game.getSpawn2().distance(e.getBlockPlaced().getLocation()) <= 3) {
                    e.setCancelled(true);
                    p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.noplace")));
                }
            }
        }
    }
    @EventHandler
    public void onItemsPlace(BlockPlaceEvent e) {
        Player p = e.getPlayer();
        // Each check returns early, so the later getItemMeta and getDisplayName calls never run on
        // an item that lacks them.
        if(p.getItemInHand() == null) {
            return;
        }
        if(!p.getItemInHand().hasItemMeta()) {
            return;
        }
        if (!p.getItemInHand().getItemMeta().hasDisplayName()) {
            return;
        }
        // getName colour-translates the configured name, which matches the name toItemStack puts
        // on the item. Durability is compared with the configured data value.
        if(p.getItemInHand().getItemMeta().getDisplayName().equals(Items.PLAY.getName()) &&
                p.getItemInHand().getType() == XMaterial.matchXMaterial(Items.PLAY.getMaterial()).get().parseMaterial()
                && p.getItemInHand().getDurability() == Items.PLAY.getData()) {
            e.setCancelled(true);
        }
        if(p.getItemInHand().getItemMeta().getDisplayName().equals(Items.STATS.getName()) &&
                p.getItemInHand().getType() == XMaterial.matchXMaterial(Items.STATS.getMaterial()).get().parseMaterial()
                && p.getItemInHand().getDurability() == Items.STATS.getData()) {
            e.setCancelled(true);
        }
        if(p.getItemInHand().getItemMeta().getDisplayName().equals(Items.BACK_LOBBY.getName()) &&
                p.getItemInHand().getType() == XMaterial.matchXMaterial(Items.BACK_LOBBY.getMaterial()).get().parseMaterial()
                && p.getItemInHand().getDurability() == Items.BACK_LOBBY.getData()) {
            e.setCancelled(true);
        }
        if(p.getItemInHand().getItemMeta().getDisplayName().equals(Items.GAME_LEAVE.getName()) &&
                p.getItemInHand().getType() == XMaterial.matchXMaterial(Items.GAME_LEAVE.getMaterial()).get().parseMaterial()
                && p.getItemInHand().getDurability() == Items.GAME_LEAVE.getData()) {
            e.setCancelled(true);
        }
    }
    /*
        Block Break
     */

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();
        if (p.getWorld().getName().contains(Main.getInstance().Config.getConfig().getString("lobby.world"))
        && (p.getGameMode() != GameMode.CREATIVE)) {
            e.setCancelled(true);
            return;
        }
        // A sign whose second line names an arena, and which is registered for that arena, is
        // unregistered and the break goes ahead. Lobby-world players who are not in creative mode
        // never reach this check, because their break was already cancelled above.
        if (e.getBlock().getState() instanceof Sign) {
            Sign s = (Sign) e.getBlock().getState();
            Arena arena = ArenaManager.getArena(s.getLine(1));
            if (arena != null && ArenaManager.isSign(arena, e.getBlock().getLocation())) {
                ArenaManager.removeSigns(arena, e.getBlock().getLocation());
                return;
            }
        }
        if(PlayerInfo.isInArena(p)) {
            Arena game = ArenaManager.getArena(PlayerInfo.getArena(e.getPlayer()));
            if (game.getState() == ArenaState.IN_WAITING) {
                e.setCancelled(true);
                return;
            }
            if (game.getState() == ArenaState.STARTING) {
                e.setCancelled(true);
                return;
            }
            // During a game, only blocks from the placed list may be broken; the arena's own
            // blocks are refused with the nobreak message. Any other state, such as END, sets no
            // limit here.
            if (game.getState() == ArenaState.IN_GAME) {
                if (!game.getPlaced().contains(e.getBlock())) {
                    p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nobreak")));
                    e.setCancelled(true);
                    return;
                }
                // Removing the entry keeps the list limited to blocks that still stand.
                game.getPlaced().remove(e.getBlock());
            }
        }
    }
    @EventHandler
    public void onItemsBreak(BlockBreakEvent e){
        Player p = e.getPlayer();
        // Uses the same matching as onItemsPlace, here stopping a hotbar item from being used to
        // break a block.
        if(p.getItemInHand() == null) {
            return;
        }
        if(!p.getItemInHand().hasItemMeta()) {
            return;
        }
        if (!p.getItemInHand().getItemMeta().hasDisplayName()) {
            return;
        }
        if(p.getItemInHand().getItemMeta().getDisplayName().equals(Items.PLAY.getName()) &&
                p.getItemInHand().getType() == XMaterial.matchXMaterial(Items.PLAY.getMaterial()).get().parseMaterial()
                && p.getItemInHand().getDurability() == Items.PLAY.getData()) {
            e.setCancelled(true);
        }
        if(p.getItemInHand().getItemMeta().getDisplayName().equals(Items.STATS.getName()) &&
                p.getItemInHand().getType() == XMaterial.matchXMaterial(Items.STATS.getMaterial()).get().parseMaterial()
                && p.getItemInHand().getDurability() == Items.STATS.getData()) {
            e.setCancelled(true);
        }
        if(p.getItemInHand().getItemMeta().getDisplayName().equals(Items.BACK_LOBBY.getName()) &&
                p.getItemInHand().getType() == XMaterial.matchXMaterial(Items.BACK_LOBBY.getMaterial()).get().parseMaterial()
                && p.getItemInHand().getDurability() == Items.BACK_LOBBY.getData()) {
            e.setCancelled(true);
        }
        if(p.getItemInHand().getItemMeta().getDisplayName().equals(Items.GAME_LEAVE.getName()) &&
                p.getItemInHand().getType() == XMaterial.matchXMaterial(Items.GAME_LEAVE.getMaterial()).get().parseMaterial()
                && p.getItemInHand().getDurability() == Items.GAME_LEAVE.getData()) {
            e.setCancelled(true);
        }
    }
}
