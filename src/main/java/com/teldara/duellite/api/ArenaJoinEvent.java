/*
 * Announces that a player has joined an arena; listeners read both through the ArenaEvent getters.
 */
package com.teldara.duellite.api;

import com.teldara.duellite.arenamanager.Arena;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * Called when a player has joined an arena.
 */
public class ArenaJoinEvent extends ArenaEvent {

    private static final HandlerList handlers = new HandlerList();

    public ArenaJoinEvent(Player player, Arena arena) {
        super(player, arena);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Bukkit finds listeners for this event through this static method, so it must return the same
     * list as getHandlers.
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
