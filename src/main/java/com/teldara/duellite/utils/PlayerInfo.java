/*
 * Tracks which arena each player is in, and holds two helpers used around a duel: Data saves a
 * player's state, wipes it to defaults and later puts it back, and Status keeps win, kill and
 * death counts. The arena map is static and shared by every caller. It maps the Player object to
 * an arena name, which getPlayerArena turns into an Arena through ArenaManager. A Data must be
 * built before the player enters play, and restore must be called on that same instance
 * afterwards, because the saved state lives only in that object.
 */
package com.teldara.duellite.utils;

import com.teldara.duellite.Main;
import com.teldara.duellite.arenamanager.Arena;
import com.teldara.duellite.arenamanager.ArenaManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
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
	 * Keyed by the Player object, not by UUID; an entry lasts until removeArena is called, and
	 * calling setArena again for a player already present replaces the stored name.
	 */
	public static HashMap<Player, String> arena = new HashMap<Player, String>();

	public static String getArena(final Player p) {
		return PlayerInfo.arena.get(p);
	}

	public static boolean isInArena(final Player p) {
		return PlayerInfo.arena.containsKey(p);
	}

	public static void setArena(final Player p, final String name) {
		PlayerInfo.arena.put(p, name);
	}

	public static void removeArena(final Player p) {
		PlayerInfo.arena.remove(p);
	}

	public static Arena getPlayerArena(final Player p) {
		// Resolves in two steps: the arena name from the map, then the Arena registered under that
		// name.
		return ArenaManager.getArena(getArena(p));
	}

	public static class Data {
		private final double health;
		private final int food;
		private final float xp;
		private final int level;
		private final float walkspeed;
		private final float flyspeed;
		private final GameMode mode;
		private final UUID player;
		private final ItemStack[] inventory;
		private final ItemStack[] armour;
		private final Location loc;
		private final Collection<PotionEffect> effects;
		private final int fireticks;
		private final float fallDistance;
		private final boolean isFlying;
		private final boolean canFly;

		/**
		 * Every field is captured first and only then is reset called, so building a Data both
		 * saves and clears the player; calling reset earlier would save the defaults instead.
		 */
		public Data(final Player p) {
			this.xp = p.getExp();
			this.level = p.getLevel();
			this.loc = p.getLocation();
			this.health = p.getHealth();
			this.mode = p.getGameMode();
			this.food = p.getFoodLevel();
			this.isFlying = p.isFlying();
			this.player = p.getUniqueId();
			this.flyspeed = p.getFlySpeed();
			this.canFly = p.getAllowFlight();
			this.fireticks = p.getFireTicks();
			this.walkspeed = p.getWalkSpeed();
			this.fallDistance = p.getFallDistance();
			this.effects = p.getActivePotionEffects();
			this.inventory = p.getInventory().getContents();
			this.armour = p.getInventory().getArmorContents();
			this.reset();
		}

		@SuppressWarnings("deprecation")
		public void reset() {
			// The player is looked up again from the stored UUID rather than held directly.
			final Player p = Bukkit.getPlayer(this.player);

			p.setExp(0.0f);
			p.setLevel(0);
			// The defaults are fixed: health 20, food 20, walk and fly speed 0.2, survival mode,
			// and flight off.
			p.setHealth(20.0);
			p.setFireTicks(0);
			p.setFoodLevel(20);
			p.setFlying(false);
			p.setFlySpeed(0.2f);
			p.setWalkSpeed(0.2f);
			p.setFallDistance(0.0f);
			p.setAllowFlight(false);
			p.getInventory().clear();
			p.setGameMode(GameMode.SURVIVAL);
			p.getInventory().setArmorContents(null);
			if (p.isInsideVehicle()) {
				p.leaveVehicle();
			}

			// Each active effect is removed by its type, one at a time.
			Iterator<PotionEffect> iterator = p.getActivePotionEffects().iterator();
			while (iterator.hasNext()) {
				final PotionEffect effect = iterator.next();
				p.removePotionEffect(effect.getType());
			}

			// Closing any open inventory view and then sending the inventory keeps the client's
			// view in line with the cleared contents.
			p.closeInventory();
			p.updateInventory();
		}

		public void restore() {
			final Player p = Bukkit.getPlayer(this.player);

			p.setExp(xp);
			p.setLevel(level);
			// The teleport comes before the other values are set back, so the player is already at
			// the saved location when health, flight and inventory return.
			p.teleport(loc);
			p.setGameMode(mode);
			p.setHealth(health);
			p.setFoodLevel(food);
			// flight must be allowed before the player can be set flying
			p.setAllowFlight(canFly);
			p.setFlying(isFlying);
			p.setFlySpeed(flyspeed);
			p.setFireTicks(fireticks);
			p.setWalkSpeed(walkspeed);
			p.setFallDistance(fallDistance);
			p.getInventory().setArmorContents(armour);
			p.getInventory().setContents(inventory);
			// Effects are added back one by one from the collection stored at construction.
			for (PotionEffect effect : effects) {
				p.addPotionEffect(effect);
			}

			p.updateInventory();
		}
	}

	/**
	 * Reads and writes win, kill and death counts through MySQL when enabled, otherwise through
	 * the in-memory maps in Database.Local keyed by UUID string.
	 */
	public static class Status {

		/**
		 * Held for its UUID, whose string form is the key in both the MySQL and the local storage.
		 */
		Player player;

		public Status(final Player p) {
			this.player = p;
		}

		public int getWins() {
			if (Main.getUtils().isMySQL()) {
				return Database.getData().getInt(Main.getUtils().getGame(), "Wins", "Player",
						this.player.getUniqueId().toString());
			}
			return Database.Local.wins.get(this.player.getUniqueId().toString());
		}

		public void setWins(final int wins) {
			String uuid = this.player.getUniqueId().toString();
			if (Main.getUtils().isMySQL()) {
				// registerDefault runs before every MySQL write, so a player with no row gets one
				// before setInt is called.
				this.registerDefault();
				Database.getData().setInt(Main.getUtils().getGame(), "Wins", "Player", uuid, wins);
			} else {
				Database.Local.wins.put(uuid, wins);
			}
		}

		public void addWins() {
			// Read then write: a stored 4 is read, and 5 is written back through setWins.
			this.setWins(this.getWins() + 1);
		}

		public int getKills() {
			if (Main.getUtils().isMySQL()) {
				return Database.getData().getInt(Main.getUtils().getGame(), "Kills", "Player",
						this.player.getUniqueId().toString());
			}
			return Database.Local.kills.get(this.player.getUniqueId().toString());
		}

		public void setKills(final int kills) {
			String uuid = this.player.getUniqueId().toString();
			if (Main.getUtils().isMySQL()) {
				this.registerDefault();
				Database.getData().setInt(Main.getUtils().getGame(), "Kills", "Player", uuid, kills);
			} else {
				Database.Local.kills.put(uuid, kills);
			}
		}

		public void addKills() {
			this.setKills(this.getKills() + 1);
		}

		public int getDeaths() {
			if (Main.getUtils().isMySQL()) {
				return Database.getData().getInt(Main.getUtils().getGame(), "Deaths", "Player",
						this.player.getUniqueId().toString());
			}
			return Database.Local.deaths.get(this.player.getUniqueId().toString());
		}

		public void setDeaths(final int deaths) {
			String uuid = this.player.getUniqueId().toString();
			if (Main.getUtils().isMySQL()) {
				this.registerDefault();
				Database.getData().setInt(Main.getUtils().getGame(), "Deaths", "Player", uuid, deaths);
			} else {
				Database.Local.deaths.put(uuid, deaths);
			}
		}

		public void addDeaths() {
			this.setDeaths(this.getDeaths() + 1);
		}

		public int getScore() {
			// Derived, not stored: 5 kills and 3 deaths give a score of 2, and more deaths than
			// kills give a negative score.
			return getKills() - getDeaths();
		}

		public void registerDefault() {
			String uuid = this.player.getUniqueId().toString();
 			// Each value is a "Column-value" string such as Player-<uuid> or Kills-0 passed to
 			// register; Score-0 is written to the row, but getScore computes its result from kills
 			// and deaths instead.
 			if (!Database.getData().isRegistered(Main.getUtils().getGame(), "Player", uuid)) {
				List<String> values = new ArrayList<String>();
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
