/*
 * Cancels three vehicle events (entering a vehicle, damaging one and destroying one) when the
 * player involved is recorded by PlayerInfo as being in an arena whose state is IN_WAITING,
 * STARTING or IN_GAME. Each handler takes the same path: it keeps only players, looks up the arena
 * by the name PlayerInfo stores, and then compares that arena's state.
 */
package com.teldara.duellite.listeners;

import com.teldara.duellite.arenamanager.Arena;
import com.teldara.duellite.arenamanager.ArenaManager;
import com.teldara.duellite.arenamanager.ArenaState;
import com.teldara.duellite.utils.PlayerInfo;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;

public class VehicleListener implements Listener {
	
	@EventHandler
	public void onVehicleEnter(VehicleEnterEvent event){
		// Entries by entities that are not players pass through untouched, because only players
		// are checked for arena membership.
		if (!(event.getEntered() instanceof Player)) {
			return;
		}
		Player player = (Player) event.getEntered();
		if (PlayerInfo.isInArena(player)) {
			Arena game = ArenaManager.getArena(PlayerInfo.getArena(player));
			// The three checks are independent, so any other arena state leaves the event
			// uncancelled and the player may enter the vehicle.
			if (game.getState() == ArenaState.IN_WAITING){
				event.setCancelled(true);
			}
			if (game.getState() == ArenaState.STARTING){
				event.setCancelled(true);
			}
			if (game.getState() == ArenaState.IN_GAME){
				event.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onVehicleDamage(VehicleDamageEvent event){
		// The attacker can be null, as with damage from the environment; instanceof is false for
		// null, so those events return here before any cast.
		if (!(event.getAttacker() instanceof Player)) {
			return;
		}
		Player player = (Player) event.getAttacker();
		if (PlayerInfo.isInArena(player)) {
			Arena game = ArenaManager.getArena(PlayerInfo.getArena(player));
			if (game.getState() == ArenaState.IN_WAITING){
				event.setCancelled(true);
			}
			if (game.getState() == ArenaState.STARTING){
				event.setCancelled(true);
			}
			if (game.getState() == ArenaState.IN_GAME){
				event.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onVehicleDestory(VehicleDestroyEvent event){
		if (!(event.getAttacker() instanceof Player)) {
			return;
		}
		// Destruction follows the same rule as damage: a player in an arena in any of the three
		// states cannot destroy a vehicle.
		Player player = (Player) event.getAttacker();
		if (PlayerInfo.isInArena(player)) {
			Arena game = ArenaManager.getArena(PlayerInfo.getArena(player));
			if (game.getState() == ArenaState.IN_WAITING){
				event.setCancelled(true);
			}
			if (game.getState() == ArenaState.STARTING){
				event.setCancelled(true);
			}
			if (game.getState() == ArenaState.IN_GAME){
				event.setCancelled(true);
			}
		}
	}

}
