/*
 * Runs a two-player duel arena. Players join while it waits; when the count reaches the maximum, a
 * repeating task started once per match counts down, then loops rounds through PREPARE and IN_GAME
 * until one team wins two rounds or someone leaves. The shared counter, state, scores and
 * per-player snapshots are read and changed both by that task and by addPlayer, removePlayer,
 * setWinner and end. After a match, the arena's world is reset and its locations are pointed at
 * the reloaded world.
 */
package com.teldara.duellite.arenamanager;

import com.teldara.duellite.Main;
import com.teldara.duellite.api.ArenaJoinEvent;
import com.teldara.duellite.api.ArenaLeaveEvent;
import com.teldara.duellite.api.ArenaWinEvent;
import com.teldara.duellite.config.ConfigManager;
import com.teldara.duellite.config.Items;
import com.teldara.duellite.utils.ItemBuilder;
import com.teldara.duellite.utils.PlayerInfo;
import com.teldara.duellite.utils.Utils;
import com.teldara.duellite.utils.WorldResetUtils;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Arena {

    /**
     * Global registry: the constructor adds every new arena, and nothing in this class removes
     * one.
     */
    public static List<Arena> arenaObjects = new ArrayList<>();
	private Location waittingLocation;
	private Location Spawn1;
	private Location Spawn2;
	private String name;
	private String creator;
	private ArrayList<Player> players = new ArrayList<>();
	private int maxPlayers;
	/**
	 * Seconds left in the current phase, lowered by one on each tick of the repeating task: first
	 * the pre-start countdown, then the 300-second round timer.
	 */
	private int counter;
	/**
	 * Bukkit task id of the repeating task scheduled in start(); it is cancelled in end() and when
	 * a starting match drops to one player.
	 */
	private int scheduler;
	/**
	 * Round wins for the player on team 1 (the first in the list); the first team to reach two
	 * wins the match.
	 */
	public int team1;
	public int team2;
	private List<Block> buckets;
	/**
	 * Blocks turned back to air by endGame() before the list is cleared.
	 */
	private List<Block> placed;
	/**
	 * Self-reference passed to the join, leave and win events.
	 */
	private Arena arena;
	private ArenaState state = ArenaState.IN_WAITING;
	Main plugin;
	/**
	 * Team number, 1 or 2, per player; filled in by tpToSpawn() and read by setWinner() and
	 * getEnemy().
	 */
	public HashMap<Player, Integer> team = new HashMap<>();
	/**
	 * Snapshot of each player's state taken on join, restored at the start of each round and when
	 * the player leaves.
	 */
	public HashMap<Player, PlayerInfo.Data> data = new HashMap<>();
	/**
	 * Zero until the first round begins; this gates the one-time start title and messages and is
	 * reset in end().
	 */
	int roundsStarted = 0;

	public Arena(String name, Location waittingLocation, Location Spawn1, Location Spawn2, int maxPlayers,
			String creator, Main plugin) {
		this.name = name;
		this.waittingLocation = waittingLocation;
		this.Spawn1 = Spawn1;
		this.Spawn2 = Spawn2;
		this.maxPlayers = maxPlayers;
		this.creator = creator;
		this.buckets = new ArrayList<>();
		this.placed = new ArrayList<>();
		this.arena = this;

		arenaObjects.add(this);
		this.plugin = plugin;
	}

	public Location getWaittingLocation() {
		return waittingLocation;
	}

	public void setWaittingLocation(Location waittingLocation) {
		this.waittingLocation = waittingLocation;
	}

	public Location getSpawn1() {
		return Spawn1;
	}

	public Location getSpawn2() {
		return Spawn2;
	}

	/**
	 * Returns a new array, so changing it does not change the arena's player list.
	 */
	public Player[] getPlayerArray() {
		return players.toArray(new Player[players.size()]);
	}

	/**
	 * Requires at least two players in the list. Index 0 goes to Spawn1 as team 1 and index 1 to
	 * Spawn2 as team 2; getEnemy() depends on this mapping.
	 */
	public void tpToSpawn() {
		for (int i = 0; i < 2; ++i) {
			if (i == 0) {
				this.players.get(i).teleport(this.getSpawn1());
				this.team.put(this.players.get(i), 1);
			} else {
				this.players.get(i).teleport(this.getSpawn2());
				this.team.put(this.players.get(i), 2);
			}
		}
	}

	public void setSpawn1(Location location) {
		this.Spawn1 = location;
	}

	public void setSpawn2(Location Spawn2) {
		this.Spawn2 = Spawn2;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String s) {
		creator = s;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}

	public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public int getScheluder() {
		return scheduler;
	}

	public void setScheluder(int taskId) {
		scheduler = taskId;
	}

	/**
	 * Returns the live list; addPlayer and removePlayer change it through this getter.
	 */
	public ArrayList<Player> getPlayers() {
		return players;
	}

	public ArenaState getState() {
		return state;
	}

	/**
	 * Every state change also refreshes the arena's signs.
	 */
	public void setState(ArenaState state) {
		this.state = state;
		ArenaManager.updateSigns(this);
	}

	public boolean isFull() {
		if (players.size() >= maxPlayers) {
			return true;
		}
		return false;
	}

	/**
	 * Wipes the inventory and armour, then equips unbreakable Protection II iron armour and fills
	 * hotbar slots 0 to 8 with the duel items, including two stacks of planks.
	 */
	public void kit(Player player) {
		player.getInventory().clear();

		player.getInventory().setArmorContents(null);

		player.getInventory().setHelmet(new ItemBuilder(Material.IRON_HELMET).setUnbreakable()
				.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 2).build());

		player.getInventory().setChestplate(new ItemBuilder(Material.IRON_CHESTPLATE).setUnbreakable()
				.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 2).build());

		player.getInventory().setLeggings(new ItemBuilder(Material.IRON_LEGGINGS).setUnbreakable()
				.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 2).build());

		player.getInventory().setBoots(new ItemBuilder(Material.IRON_BOOTS).setUnbreakable()
				.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 2).build());

		player.getInventory().setItem(0, new ItemBuilder(Material.IRON_SWORD).setUnbreakable().build());

		player.getInventory().setItem(1, new ItemBuilder(Material.FISHING_ROD).setUnbreakable().build());

		player.getInventory().setItem(2, new ItemBuilder(Material.BOW).setUnbreakable().build());

		player.getInventory().setItem(3, new ItemBuilder(Material.GOLDEN_APPLE, 2, 0).build());

		player.getInventory().setItem(4, new ItemBuilder(Material.STONE_PICKAXE).setUnbreakable()
				.addEnchant(Enchantment.DIG_SPEED, 2).build());

		player.getInventory().setItem(5, new ItemBuilder(Material.STONE_AXE).setUnbreakable()
				.addEnchant(Enchantment.DIG_SPEED, 2).build());

		player.getInventory().setItem(6,
				new ItemBuilder(XMaterial.OAK_PLANKS.parseMaterial(), 64, 0).build());

		player.getInventory().setItem(7,
				new ItemBuilder(XMaterial.OAK_PLANKS.parseMaterial(), 64, 0).build());

		player.getInventory().setItem(8, new ItemBuilder(Material.ARROW, 12, 0).build());
	}

	/**
	 * Must run after all players have left: the world is reset, then the three stored locations
	 * are pointed at the world of the same name as Bukkit now reports it.
	 */
	public void endGame() {
		WorldResetUtils.reset(waittingLocation.getWorld());
		// The reset loads the world again as a new World object; the arena's spots follow it.
		World world = Bukkit.getWorld(waittingLocation.getWorld().getName());
		waittingLocation.setWorld(world);
		Spawn1.setWorld(world);
		Spawn2.setWorld(world);
		placed.forEach(p -> p.setType(Material.AIR));
		placed.clear();
	}

	/**
	 * Defers endGame() to a later server tick so the reset happens after the calling code has
	 * finished moving the players out.
	 */
	public void doRunnableEndGame() {
		// While stopping, onDisable() has already reset the world, and no task can be scheduled.
		if (Main.getInstance().isStop()) return;
		new BukkitRunnable() {

			@Override
			public void run() {
				endGame();

			}
		}.runTaskLater(Main.getInstance(), 0);
	}

	public void sendMessage(String message) {
		for (Player p : players) {
			p.sendMessage(message);
		}
	}

	/**
	 * PREPARE is not counted here, so a match between rounds reads as not in game.
	 */
	public boolean isInGame() {
		if (getState() == ArenaState.IN_GAME || getState() == ArenaState.END) {
			return true;
		}
		return false;
	}

	/**
	 * The join limit here is fixed at two, while the start below fires when the count reaches
	 * maxPlayers. With maxPlayers at 2, the second join starts the match.
	 */
	public void addPlayer(Player player) {
		if (getState() != ArenaState.IN_WAITING) {
			player.sendMessage(
					Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.ingame")));
			return;
		}

		if (getPlayers().size() == 2) {
			player.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.full")));
			return;
		}

		if (PlayerInfo.isInArena(player)) {
			player.sendMessage(
					Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.inarena")));
			return;
		}

		// The snapshot is stored before the reset below, so it holds the player's state from
		// before joining.
		data.put(player, new PlayerInfo.Data(player));

		player.getInventory().setHeldItemSlot(1);

		new PlayerInfo.Data(player).reset();
		player.teleport(getWaittingLocation());

		getPlayers().add(player);

		PlayerInfo.setArena(player, getName());
		Bukkit.getPluginManager().callEvent(new ArenaJoinEvent(player, arena));

		player.getInventory().setItem(Items.GAME_LEAVE.getSlot(), Items.GAME_LEAVE.toItemStack());

		int playersLeft = getMaxPlayers() - getPlayers().size();
		sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.join")
				.replace("<player>", player.getName()).replace("<on>", String.valueOf(getPlayers().size()))
				.replace("<max>", String.valueOf(getMaxPlayers()))));

		// Every join sets the counter back to 6; start() sets the same value again.
		setCounter(6);

		// start() schedules its first tick 20 ticks later, so the state is already STARTING when
		// that tick runs even though it is set after the call.
		if (playersLeft == 0) {
			start();
			setState(ArenaState.STARTING);
		}
		ArenaManager.updateSigns(this);
	}

	/**
	 * Leaving is handled by state. In STARTING with one player left, the countdown is cancelled
	 * and the arena waits again. In END with nobody left, the arena is reset to waiting. In
	 * PREPARE or IN_GAME, the whole match ends through end().
	 */
	public void removePlayer(Player player) {
		if (!getPlayers().contains(player)) {
			player.sendMessage(
					Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.noonarena")));
			return;
		}

		getPlayers().remove(player);
		PlayerInfo.removeArena(player);
		Bukkit.getPluginManager().callEvent(new ArenaLeaveEvent(player, arena));
		new PlayerInfo.Data(player).reset();

		if (getState() == ArenaState.STARTING) {
			if (getPlayers().size() == 1) {
				// This value has no effect on its own, because the next full join calls start(),
				// which sets the counter to 6.
				setCounter(11);
				Bukkit.getScheduler().cancelTask(getScheluder());
				setState(ArenaState.IN_WAITING);
				ArenaManager.updateSigns(this);
			}
			sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.quit").replace("<player>", player.getName())));
		}

		if ((getState() == ArenaState.END) && (getPlayers().isEmpty())) {
			setState(ArenaState.IN_WAITING);
			ArenaManager.updateSigns(this);
			Bukkit.getScheduler().cancelTask(getScheluder());
		}

		// If a player leaves mid-round or between rounds, the whole match ends and the remaining
		// player is removed too.
		if (getState() == ArenaState.IN_GAME || getState() == ArenaState.PREPARE) {
			// end() sets IN_WAITING before calling removePlayer on the remaining player, so that
			// nested call does not reach end() again.
			end();
		}

		// The snapshot is removed after it is restored, so a player who joins again gets a fresh
		// one.
		data.get(player).restore();
		data.remove(player);

		ConfigManager.teleportToLocation(player, "MainLobby");

		// With the join item enabled, the player is given the lobby setup: effects are cleared and
		// replaced with endless Speed and Night Vision, then the play, stats and back-to-lobby
		// items are set.
		if (Main.getInstance().Config.getConfig().getBoolean("joinitem.enabled")) {
			player.getActivePotionEffects()
					.forEach(potionEffect -> player.removePotionEffect(potionEffect.getType()));

			player.addPotionEffect(
					new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0));
			player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0));

			player.getInventory().clear();

			player.getInventory().setArmorContents(null);

			player.getInventory().setItem(Items.PLAY.getSlot(), Items.PLAY.toItemStack());
			player.getInventory().setItem(Items.STATS.getSlot(), Items.STATS.toItemStack());
			player.getInventory().setItem(Items.BACK_LOBBY.getSlot(), Items.BACK_LOBBY.toItemStack());
		}
		ArenaManager.updateSigns(this);
	}

	/**
	 * Each tick handles the state in a fixed order: an IN_GAME timeout, then PREPARE, then the
	 * STARTING countdown. A state set by an earlier block is handled by a later block in the same
	 * tick, while STARTING turning to PREPARE waits until the next tick.
	 */
	public void start() {
		setCounter(6);
		int taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), new Runnable() {

			@Override
			public void run() {
				setCounter(getCounter() - 1);

				// A 300-second round that ends with no winner is shown as a tie and goes into
				// PREPARE. The PREPARE block below then starts the next round in this same tick.
				if ((getState() == ArenaState.IN_GAME)
						&& (getCounter() == 0)) {
					for (int i = 0; i < getPlayers().size(); ++i) {
						Player p = getPlayers().get(i);
						Main.serverVersion.sendTitle(p, "&eTIED");
					}
					setState(ArenaState.PREPARE);
				}

				// Starts a round for each player. The counter is set to 300, both players are
				// moved to their spawns and the state becomes IN_GAME. Once the loop ends,
				// roundsStarted goes up by one.
				if (getState() == ArenaState.PREPARE) {
					for (int i = 0; i < getPlayers().size(); ++i) {
						Player p = getPlayers().get(i);
						p.getInventory().clear();
						// The same value is written on each pass, so the new round always has 300
						// seconds.
						setCounter(300);
						p.getInventory().clear();
						p.getInventory().setArmorContents(null);
						// The kit is given two ticks later, after the restore and the stat reset
						// that follow in this tick.
						new BukkitRunnable() {
									
									@Override
									public void run() {
										kit(p);
									}
						}.runTaskLater(JavaPlugin.getPlugin(Main.class), 2L);
						
						data.get(p).restore();
						
						p.setExp(0);
						p.setLevel(0);

						p.setHealth(20.0);

						p.setFireTicks(0);
						p.setFoodLevel(20);

						p.setFlying(false);
						p.setFlySpeed(0.2F);
						p.setWalkSpeed(0.2F);
						p.setFallDistance(0.0F);

						p.setAllowFlight(false);

						p.setGameMode(GameMode.SURVIVAL);

						if (p.isInsideVehicle()) {
							p.leaveVehicle();
						}

						for (PotionEffect effect : p.getActivePotionEffects()) {
							p.removePotionEffect(effect.getType());
						}

						p.closeInventory();
						p.updateInventory();

						// This runs on each pass of the loop, so both players are moved to their
						// spawns again each time. setState(IN_GAME) does not end the loop, because
						// the PREPARE check was made before it began.
						tpToSpawn();
						setState(ArenaState.IN_GAME);
						
						// the start messages are only sent once per match
						if (roundsStarted == 0) {
							Main.serverVersion.sendTitle(p, "Go");

							List<String> stringList = Main.getInstance().Messages.getConfig().getStringList("messages.start");

							// The start sound and kit(p) run once for each configured start line,
							// not once per player.
							for (String string : stringList) {
								p.sendMessage(Utils.translate(string
									.replace("<game>", Main.getUtils().getGame()).replace("<creator>", getCreator())
									.replace("<map>", getName())));
								
								try {
									p.playSound(p.getLocation(),
											XSound.valueOf(Main.getInstance().Sound.getConfig().getString("sound.start"))
													.parseSound(),
											1.0F, 1.0F);
								} catch (Exception ex) {
									Bukkit.getConsoleSender()
											.sendMessage(ChatColor.translateAlternateColorCodes('&',
													"&7Sound Name: &c"
															+ Main.getInstance().Sound.getConfig()
																	.getString("sound.start")
															+ " &7is not valid."));
								}
								kit(p);
							}
						}
					}
					roundsStarted++;
				}
				// Countdown trace from 6: ticks show 5, 4, 3, 2, 1 as chat, a yellow title, a
				// sound and the level. From 3 down, a red title is also sent. At 0 the state
				// becomes PREPARE, and the next tick starts round one.
				if (getState() == ArenaState.STARTING) {
					for (int i = 0; i < getPlayers().size(); i++) {
						Player p = getPlayers().get(i);
						if (getCounter() == 0) {
							setState(ArenaState.PREPARE);
							p.setLevel(0);
						} 
						if (getCounter() > 0) {
							if (getCounter() <= 5) {
						        p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig()
							        .getString("messages.game-start").replace("<time>", String.valueOf(getCounter()))));
								Main.serverVersion.sendTitle(p, "&e" + getCounter());
								try{
								    p.playSound(p.getLocation(), XSound.valueOf(Main.getInstance().Sound.getConfig()
									    .getString("sound.countdown")).parseSound(), 1.0f, 1.0f);
								    } catch (Exception ex2) {
											Bukkit.getConsoleSender()
													.sendMessage(ChatColor.translateAlternateColorCodes('&',
															"&7Sound Name: &c"
																	+ Main.getInstance().Sound.getConfig()
																			.getString("sound.countdown")
																	+ " &7is not valid."));
									}
							}
							p.setLevel(getCounter());
							if (getCounter() <= 3) {
								Main.serverVersion.sendTitle(p, "&c" + getCounter());
							}
						}
					}
				}
			}
		}, 20L, 20L);

		ArenaManager.updateSigns(this);
		setScheluder(taskId);
	}

	public void end() {
		Bukkit.getScheduler().cancelTask(getScheluder());
		team1 = 0;
		team2 = 0;
		roundsStarted = 0;
		setState(ArenaState.IN_WAITING);
		Bukkit.getOnlinePlayers().forEach(p -> {
			if (getPlayers().contains(p)) {
				removePlayer(p);
				doRunnableEndGame();
			}
		});
		ArenaManager.updateSigns(this);
	}

	/**
	 * The round winner's team gains a point, and PREPARE makes the next tick start a new round. A
	 * player with no team entry gains nothing, but titles are still sent. At two points, end()
	 * runs and the lobby setup and broadcast follow.
	 */
	public void setWinner(Player winner) throws InterruptedException {
		if (team.containsKey(winner)) {
			if ((team.get(winner)) == 1) {
				team1++;
			} else {
				team2++;
			}
			setState(ArenaState.PREPARE);
		}
		for (int i = 0; i < getPlayers().size(); ++i) {
			Player p = getPlayers().get(i);
			Main.serverVersion.sendTitle(p, Utils.translate(
					Main.getInstance().Messages.getConfig().getString("messages.gameover")));
			Main.serverVersion.sendSubTitle(p, Utils.translate(
					Main.getInstance().Messages.getConfig().getString("messages.win").replace("<player>", winner.getName())));
			if (team1 >= 2) {
				// end() removes every player from the list, so after this branch the loop
				// condition fails and no further index is visited.
				end();
				Main.getUtils().clearTitle(p);
				p.getActivePotionEffects()
						.forEach(potionEffect -> p.removePotionEffect(potionEffect.getType()));
				p.addPotionEffect(
						new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0));
				p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0));
				p.getInventory().clear();
				p.getInventory().setArmorContents(null);
				p.getInventory().setItem(Items.PLAY.getSlot(), Items.PLAY.toItemStack());
				p.getInventory().setItem(Items.STATS.getSlot(), Items.STATS.toItemStack());
				p.getInventory().setItem(Items.BACK_LOBBY.getSlot(), Items.BACK_LOBBY.toItemStack());
				Bukkit.broadcastMessage(Utils.translate(Main.getInstance().Messages.getConfig()
								.getString("messages.winner").replace("<winner>", winner.getName()).replace("<map>", getName())));
				
				ConfigManager.teleportToLocation(p, "MainLobby");

				ItemBuilder.lobbyItem(p);
				ItemBuilder.lobbyItem(winner);
				Bukkit.getPluginManager().callEvent(new ArenaWinEvent(winner, arena));
				Main.getUtils().randomFireworks(winner.getLocation());
			}
			if (team2 >= 2) {
				
				Main.getUtils().clearTitle(p);
				end();
				p.getActivePotionEffects()
						.forEach(potionEffect -> p.removePotionEffect(potionEffect.getType()));
				p.addPotionEffect(
						new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0));
				p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0));

				p.getInventory().clear();

				p.getInventory().setArmorContents(null);

				p.getInventory().setItem(Items.PLAY.getSlot(), Items.PLAY.toItemStack());
				p.getInventory().setItem(Items.STATS.getSlot(), Items.STATS.toItemStack());
				p.getInventory().setItem(Items.BACK_LOBBY.getSlot(), Items.BACK_LOBBY.toItemStack());
				Bukkit.broadcastMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.winner")
								.replace("<winner>", winner.getName()).replace("<map>", getName())));
				
				ConfigManager.teleportToLocation(p, "MainLobby");
				ItemBuilder.lobbyItem(p);
				ItemBuilder.lobbyItem(winner);
				Bukkit.getPluginManager().callEvent(new ArenaWinEvent(winner, arena));
				Main.getUtils().randomFireworks(winner.getLocation());
			}
		}
		ArenaManager.updateSigns(this);
	}

	/**
	 * Uses the spawn order from tpToSpawn(): team 1 faces index 1, any other team faces index 0.
	 * Returns null for a player who has no team entry.
	 */
	public Player getEnemy(Player p) {
		if (!team.containsKey(p))
			return null;
		if (team.get(p) == 1) {
			return players.get(1);
		}
		return players.get(0);
	}

	public List<Block> getBuckets() {
		return buckets;
	}

	public void setBuckets(List<Block> buckets) {
		this.buckets = buckets;
	}

	public List<Block> getPlaced() {
		return placed;
	}
}
