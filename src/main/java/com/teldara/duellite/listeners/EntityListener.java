/*
 * Cancels hunger, explosion, regeneration and damage events so that players in the lobby world, or
 * in an arena outside active play, are unaffected by them. Each handler reads the lobby world name
 * from the main config, looks up the player's arena through PlayerInfo and ArenaManager, and then
 * decides from the game mode or the arena's ArenaState. The handlers run independently on separate
 * events and share no state of their own.
 */
package com.teldara.duellite.listeners;

import com.teldara.duellite.Main;
import com.teldara.duellite.arenamanager.Arena;
import com.teldara.duellite.arenamanager.ArenaManager;
import com.teldara.duellite.arenamanager.ArenaState;
import com.teldara.duellite.utils.PlayerInfo;

import org.bukkit.GameMode;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Wither;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class EntityListener implements Listener {

    @EventHandler
    public void onFood(FoodLevelChangeEvent e) {
        Player p = (Player) e.getEntity();
        // The lobby check is a substring match: with "lobby.world" set to "lobby", a world named
        // "lobby_nether" also counts as the lobby.
        if (p.getWorld().getName().contains(Main.getInstance().Config.getConfig().getString("lobby.world"))) {
            // Outside creative mode, hunger never changes in the lobby. Creative players are
            // protected only when they are also registered in an arena.
            if (p.getGameMode() != GameMode.CREATIVE) {
                e.setCancelled(true);
            } else {
                if (PlayerInfo.isInArena(p)) {
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onBlow(EntityExplodeEvent entityExplodeEvent) {

        // Creeper, Wither, Ghast and EnderDragon explosions are cancelled. TNT and fireball
        // explosions are explicitly uncancelled, which overrides a cancellation set by an earlier
        // handler of this event.
        if (entityExplodeEvent.getEntity() instanceof Creeper) {
            entityExplodeEvent.setCancelled(true);
        }
        if (entityExplodeEvent.getEntity() instanceof TNTPrimed) {
            entityExplodeEvent.setCancelled(false);
        }
        if (entityExplodeEvent.getEntity() instanceof Fireball) {
            entityExplodeEvent.setCancelled(false);
        }
        if (entityExplodeEvent.getEntity() instanceof Wither) {
            entityExplodeEvent.setCancelled(true);
        }
        if (entityExplodeEvent.getEntity() instanceof Ghast) {
            entityExplodeEvent.setCancelled(true);
        }
        if (entityExplodeEvent.getEntity() instanceof EnderDragon) {
            entityExplodeEvent.setCancelled(true);
        }

        // When the exploding entity is a player in an arena, the explosion is blocked during the
        // waiting, prepare and starting phases. These checks run last, so they win over the type
        // checks above.
        if (entityExplodeEvent.getEntity() instanceof Player) {
            Player player = (Player) entityExplodeEvent.getEntity();
            if (PlayerInfo.isInArena(player)) {
                Arena a = ArenaManager.getArena(PlayerInfo.getArena(player));
                if (a.getState() == ArenaState.IN_WAITING) {
                    entityExplodeEvent.setCancelled(true);
                }
                if (a.getState() == ArenaState.PREPARE) {
                    entityExplodeEvent.setCancelled(true);
                }
                if (a.getState() == ArenaState.STARTING) {
                    entityExplodeEvent.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onHealth(EntityRegainHealthEvent e) {
        // For an arena player during IN_GAME, only MAGIC_REGEN regeneration is let through. Every
        // other regain reason, including regeneration from a full hunger bar, is cancelled.
        if (e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();
            if (PlayerInfo.isInArena(p)) {
                Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
                if (a.getState() == ArenaState.IN_GAME) {
                    if (e.getRegainReason() != EntityRegainHealthEvent.RegainReason.MAGIC_REGEN) {
                        e.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onDmg(EntityDamageEvent e) {
        // Villagers are invulnerable everywhere, not only in arenas.
        if (e.getEntity() instanceof Villager) {
            e.setCancelled(true);
        }
        if (e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();
            // Non-creative players take no damage in the lobby world; elsewhere the arena state
            // checks below apply.
            if (p.getWorld().getName().contains(Main.getInstance().Config.getConfig().getString("lobby.world"))
                    && p.getGameMode() != GameMode.CREATIVE) {
                e.setCancelled(true);
            } else {
                // Outside the lobby, or in creative mode, damage to an arena player is cancelled
                // in the IN_WAITING, STARTING and END states.
                if (PlayerInfo.isInArena(p)) {
                    Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
                    if (a.getState() == ArenaState.IN_WAITING) {
                        e.setCancelled(true);
                    }
                    if (a.getState() == ArenaState.STARTING) {
                        e.setCancelled(true);
                    }
                    if (a.getState() == ArenaState.END) {
                        e.setCancelled(true);
                    }
                    // Separately from the state checks above, damage is cancelled for a player on
                    // the arena's own player list whenever isInGame() returns false.
                    if (a.getPlayers().contains(p)) {
                        if (!a.isInGame()) {
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }
    }
}
