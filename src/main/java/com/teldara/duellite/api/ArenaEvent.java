package com.teldara.duellite.api;

import com.teldara.duellite.arenamanager.Arena;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * What the arena events share: the player and the arena they concern.
 */
public abstract class ArenaEvent extends Event {

    /**
     * Both values are fixed when the event is built and are never changed by this class.
     */
    private final Player player;
    private final Arena arena;

    protected ArenaEvent(Player player, Arena arena) {
        this.player = player;
        this.arena = arena;
    }

    public Player getPlayer() {
        return player;
    }

    public Arena getArena() {
        return arena;
    }
}
