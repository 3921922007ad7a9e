/*
 * Blocks crafting for any player whose arena lookup finds an arena in the waiting, starting,
 * in-game or end state. Players with no arena found can craft freely.
 */
package com.teldara.duellite.listeners;

import com.teldara.duellite.arenamanager.Arena;
import com.teldara.duellite.arenamanager.ArenaManager;
import com.teldara.duellite.arenamanager.ArenaState;
import com.teldara.duellite.utils.PlayerInfo;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;

public class CraftListener implements Listener {

    @EventHandler
    public void onCraft(CraftItemEvent e) {
        Player p = (Player)e.getWhoClicked();
        Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
        if (a == null) {
            return;
        }
        if (a.getState() == ArenaState.IN_WAITING) {
            // Setting the DENY result alongside cancelling stops the craft; a state outside these
            // four leaves the event as it was.
            e.setResult(Event.Result.DENY);
            e.setCancelled(true);
        }
        if (a.getState() == ArenaState.IN_GAME) {
            e.setResult(Event.Result.DENY);
            e.setCancelled(true);
        }
        if (a.getState() == ArenaState.STARTING) {
            e.setResult(Event.Result.DENY);
            e.setCancelled(true);
        }
        if (a.getState() == ArenaState.END) {
            e.setResult(Event.Result.DENY);
            e.setCancelled(true);
        }
    }
}
