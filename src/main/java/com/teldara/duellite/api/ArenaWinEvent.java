package com.teldara.duellite.api;

import com.teldara.duellite.arenamanager.Arena;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Called when a player has won a match in an arena.
 */
public class ArenaWinEvent extends ArenaEvent {

    /**
     * Its own static list, returned both by getHandlers and by getHandlerList for Bukkit.
     */
    private static final HandlerList handlers = new HandlerList();

    public ArenaWinEvent(Player player, Arena arena) {
        super(player, arena);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
