/*
 * Tracks which arena each player is in, takes a snapshot of a player's state and resets it, and
 * reads or updates per-player duel statistics. The static map links a Player to an arena name, and
 * getPlayerArena resolves that name through ArenaManager. Data captures a player's experience,
 * health, movement, inventory, effects and location, and its constructor resets them at once;
 * restore later writes the captured values back. Status chooses on every call between
 * Database.getData(), when Main.getUtils().isMySQL() is true, and the in-memory Database.Local
 * maps; both are keyed by the player's UUID string.
 */
package com.teldara.duellite.utility;

import com.teldara.duellite.Main;
import com.teldara.duellite.arena.Arena;
import com.teldara.duellite.arena.ArenaManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class PlayerInfo {
	
	/**
	 * Keys are Player objects and values are arena names, so a player holds at most one arena
	 * entry at a time.
	 */
	public static HashMap<Player, String> arena = new HashMap<Player, String>();
	
	
	/**
	 * Returns null for a player with no entry, as HashMap.get does.
	 */
	public static String getArena(Player player) {
		return arena.get(player);
	}

	public static boolean isInArena(Player player) {
		return arena.containsKey(player);
	}

	/**
	 * put replaces any earlier arena name, so the player is moved rather than given a second
	 * entry.
	 */
	public static void setArena(Player player, String name) {
		arena.put(player, name);
	}

	public static void removeArena(Player player) {
		arena.remove(player);
	}
	
	/**
	 * Passes the stored name to ArenaManager.getArena; that name is null when the player has no
	 * entry.
	 */
	public static Arena getPlayerArena(Player player){
		return ArenaManager.getArena(getArena(player));
	}
	
	public static class Data {

		private final float xp;
		private final int food;
		private final int level;
		private final UUID player;
		private final Location loc;
		private final GameMode mode;
		private final double health;
		private final int fireticks;
		private final float flyspeed;
		private final boolean canFly;
		private final float walkspeed;
		private final boolean isFlying;
		private final float fallDistance;
		private final ItemStack[] armour;
		private final ItemStack[] inventory;
		private final Collection<PotionEffect> effects;

		/**
		 * Every field is read before reset runs, because reset clears the same live values; after
		 * construction these fields are the only record of the player's earlier state.
		 */
		public Data(Player bukkitPlayer) {
			this.xp = bukkitPlayer.getExp();
			this.level = bukkitPlayer.getLevel();
			this.loc = bukkitPlayer.getLocation();
			this.health = bukkitPlayer.getHealth();
			this.mode = bukkitPlayer.getGameMode();
			this.food = bukkitPlayer.getFoodLevel();
			this.isFlying = bukkitPlayer.isFlying();
			// The UUID is kept instead of the Player, so reset and restore look the player up
			// again through Bukkit.getPlayer.
			this.player = bukkitPlayer.getUniqueId();
			this.flyspeed = bukkitPlayer.getFlySpeed();
			this.canFly = bukkitPlayer.getAllowFlight();
			this.fireticks = bukkitPlayer.getFireTicks();
			this.walkspeed = bukkitPlayer.getWalkSpeed();
			this.fallDistance = bukkitPlayer.getFallDistance();
			this.effects = bukkitPlayer.getActivePotionEffects();
			this.inventory = bukkitPlayer.getInventory().getContents();
			this.armour = bukkitPlayer.getInventory().getArmorContents();
			reset();
		}

		/**
		 * Puts the player into a fixed baseline: 20 health and food, zero experience and fire
		 * ticks, 0.2 walk and fly speed, no flight, survival mode, empty inventory and armour, no
		 * vehicle and no potion effects.
		 */
		public void reset() {
			Player target = Bukkit.getPlayer(this.player);
			target.setExp(0.0F);
			target.setLevel(0);
			target.setHealth(20);
			target.setFireTicks(0);
			target.setFoodLevel(20);
			target.setFlying(false);
			target.setFlySpeed(0.2F);
			target.setWalkSpeed(0.2F);
			target.setFallDistance(0.0F);
			target.setAllowFlight(false);
			target.getInventory().clear();
			target.setGameMode(GameMode.SURVIVAL);
			target.getInventory().setArmorContents(null);
			if (target.isInsideVehicle()) {
				target.leaveVehicle();
			}
			// Each active effect is removed by its type.
			for (PotionEffect effect : target.getActivePotionEffects()) {
				target.removePotionEffect(effect.getType());
			}
			target.closeInventory();
			target.updateInventory();
		}

		/**
		 * Writes back every captured value, including a teleport to the location saved at
		 * construction.
		 */
		public void restore() {
			Player target = Bukkit.getPlayer(this.player);
			target.setExp(this.xp);
			target.setLevel(this.level);
			target.teleport(this.loc);
			target.setGameMode(this.mode);
			target.setHealth(this.health);
			target.setFoodLevel(this.food);
			target.setFlying(this.isFlying);
			target.setFlySpeed(this.flyspeed);
			target.setAllowFlight(this.canFly);
			target.setFireTicks(this.fireticks);
			target.setWalkSpeed(this.walkspeed);
			target.setFallDistance(this.fallDistance);
			target.getInventory().setArmorContents(this.armour);
			target.getInventory().setContents(this.inventory);
			// Saved effects are added without clearing current ones, so any effect gained since
			// the reset stays alongside them.
			for (PotionEffect effect : this.effects) {
				target.addPotionEffect(effect);
			}
			target.updateInventory();
		}
	}

	/**
	 * Wraps one player; every getter and setter checks the storage mode on each call, so the
	 * backend used can differ from one call to the next.
	 */
	public static class Status {

		Player player;

		public Status(Player player) {
			this.player = player;
		}

		/**
		 * In MySQL mode, reads the "Wins" column of the row whose "Player" column equals the UUID,
		 * in the table named by Main.getUtils().getGame().
		 */
		public int getWins() {
			if (Main.getUtils().isMySQL()) {
				return Database.getData()
						.getInt(Main.getUtils().getGame(), "Wins", "Player",
								player.getUniqueId().toString());
			} else {
				// Without MySQL, the count comes from the Database.Local.wins map under the UUID
				// string.
				return Database.Local.wins.get(player.getUniqueId().toString())
						.intValue();
			}
		}

		public void setWins(int wins) {
			String uuid = player.getUniqueId().toString();
			// registerDefault runs first so that a row with zeroed columns exists before setInt
			// updates it.
			if (Main.getUtils().isMySQL()) {
				registerDefault();
				Database.getData().setInt(Main.getUtils().getGame(), "Wins",
						"Player", uuid, wins);
			} else {
				Database.Local.wins.put(uuid, wins);
			}
		}

		/**
		 * Reads and then writes through the same backend, so a stored 3 becomes 4.
		 */
		public void addWins() {
			setWins(getWins() + 1);
		}

		public int getKills() {
			if (Main.getUtils().isMySQL()) {
				return Database.getData()
						.getInt(Main.getUtils().getGame(), "Kills", "Player",
								player.getUniqueId().toString());
			} else {
				return Database.Local.kills
						.get(player.getUniqueId().toString()).intValue();
			}
		}

		public void setKills(int kills) {
			String uuid = player.getUniqueId().toString();
			if (Main.getUtils().isMySQL()) {
				registerDefault();
				Database.getData().setInt(Main.getUtils().getGame(), "Kills",
						"Player", uuid, kills);
			} else {
				Database.Local.kills.put(uuid, kills);
			}
		}

		public void addKills() {
			setKills(getKills() + 1);
		}

		public int getDeaths() {
			if (Main.getUtils().isMySQL()) {
				return Database.getData()
						.getInt(Main.getUtils().getGame(), "Deaths", "Player",
								player.getUniqueId().toString());
			} else {
				return Database.Local.deaths.get(player.getUniqueId()
						.toString()).intValue();
			}
		}

		public void setDeaths(int deaths) {
			String uuid = player.getUniqueId().toString();
			if (Main.getUtils().isMySQL()) {
				registerDefault();
				Database.getData().setInt(Main.getUtils().getGame(), "Deaths",
						"Player", uuid, deaths);
			} else {
				Database.Local.deaths.put(uuid, deaths);
			}
		}

		public void addDeaths() {
			setDeaths(getDeaths() + 1);
		}

		/**
		 * Computed from kills and deaths rather than read from a stored score; with 5 kills and 2
		 * deaths it returns 3, and the result can be negative.
		 */
		public int getScore() {
			PlayerInfo.Status status = new PlayerInfo.Status(player);
			return status.getKills() - status.getDeaths();
		}

		/**
		 * Touches only the MySQL data. Each value is a "Column-value" string, so a new player gets
		 * a row with Player set to the UUID and Kills, Deaths, Score and Wins set to 0.
		 */
		public void registerDefault() {
			String uuid = player.getUniqueId().toString();
			if (!Database.getData().isRegistered(Main.getUtils().getGame(),
					"Player", uuid)) {
				List<String> values = new ArrayList<>();
				values.add("Player-" + uuid);
				values.add("Kills-0");
				values.add("Deaths-0");
				values.add("Score-0");
				values.add("Wins-0");
				Database.getData().register(Main.getUtils().getGame(), values);
			}
		}
	}

}
