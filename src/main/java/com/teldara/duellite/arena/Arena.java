/*
 * Runs one two-player duel arena: its waiting and spawn points, joined players, team numbers,
 * round scores and an ArenaState that drives the flow. Each new instance adds itself to the static
 * arenaObjects list. addPlayer saves each player's data and holds them at the waiting point. When
 * the last slot fills, start() schedules a one-second repeating task that counts down in STARTING,
 * sets up a round in PREPARE, and times IN_GAME rounds, calling a tie when time runs out.
 * setWinner scores rounds, and end() cancels the task, resets scores, rolls back the world and
 * sends everyone back; setState also refreshes signs through ArenaManager.
 */
package com.teldara.duellite.arena;

import com.teldara.duellite.Main;
import com.teldara.duellite.api.ArenaJoinEvent;
import com.teldara.duellite.api.ArenaLeaveEvent;
import com.teldara.duellite.api.ArenaWinEvent;
import com.teldara.duellite.config.ConfigManager;
import com.teldara.duellite.config.Items;
import com.teldara.duellite.utility.ItemBuilder;
import com.teldara.duellite.utility.PlayerInfo;
import com.teldara.duellite.utility.Utils;
import com.teldara.duellite.utility.WorldResetUtils;
import com.teldara.duellite.utility.XMaterial;
import com.teldara.duellite.utility.XSound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
     * Every constructor call appends its instance here; nothing in this class removes entries.
     */
    public static List<Arena> arenaObjects = new ArrayList<>();
    

    /**
     * rollbackWorld rebinds all three locations to the rolled-back world, so later teleports land
     * in the fresh copy.
     */
    private Location waittingLocation, spawn1, spawn2;


    private String name;
    private String creator;
    /**
     * Join order matters: tpToSpawn gives index 0 spawn1 and team 1 and index 1 spawn2 and team 2,
     * and getEnemy reads the same indexes.
     */
    private ArrayList<Player> players = new ArrayList<>();
    /**
     * counter holds the seconds left in the countdown or round timer; id is the repeating task id
     * from start(), passed to cancelTask.
     */
    private int maxPlayers, counter, id;
    /**
     * Round wins per team; setWinner finishes the match when either reaches 2, and end() zeroes
     * both.
     */
    public int team1, team2;
    private List<Block> buckets, placed;

    /**
     * Self reference, handed to the join, leave and win events.
     */
    private Arena arena;

    private ArenaState state = ArenaState.IN_WAITING;

    Main plugin;
    
    /**
     * team is filled by tpToSpawn with 1 or 2 per player; data holds the state captured on join,
     * restored on leave and at each round setup.
     */
    public HashMap<Player, Integer> team = new HashMap<>();
    public HashMap<Player, PlayerInfo.Data> data = new HashMap<>();

    /**
     * Counts PREPARE passes since the last end(); only the first pass sends the start title and
     * messages.
     */
    int roundsStarted = 0;
    private World mapWorld;

    public Arena(String arenaName, Location waittingLocation, Location spawn1, Location spawn2, int maxPlayers, String creator, Main plugin){
        this.name = arenaName;
        this.waittingLocation = waittingLocation;
        this.spawn1 = spawn1;
        this.spawn2 = spawn2;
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
        return spawn1;
    }

    public Location getSpawn2() {
        return spawn2;
    }

    /**
     * Returns a new array, so changes to it do not touch the players list.
     */
    public Player[] getPlayerArray() {
        return players.toArray(new Player[players.size()]);
    }

    /**
     * Needs at least two players in the list, or players.get(1) throws IndexOutOfBoundsException.
     * It runs once per player inside the PREPARE loop, and each call places both players.
     */
    public void tpToSpawn() {
        for (int i = 0; i < 2; ++i) {
            if (i == 0) {
                players.get(i).teleport(getSpawn1());
                this.team.put(players.get(i), 1);
            } else {
                players.get(i).teleport(getSpawn2());
                this.team.put(players.get(i), 2);
            }
        }
    }

    public void setSpawn1(Location spawn1) {
        this.spawn1 = spawn1;
    }

    public void setSpawn2(Location spawn2) {
        this.spawn2 = spawn2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreator(){
        return creator;
    }

    public void setCreator(String name){
        creator = name;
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


    /**
     * Returns the task id stored by start(); cancelTask uses it in removePlayer and end().
     */
    public int getScheluder() {
        return id;
    }

    public void setScheluder(int taskId) {
        id = taskId;
    }


    public ArrayList<Player> getPlayers() {
        return players;
    }

    public ArenaState getState() {
        return state;
    }

    /**
     * Every state change also refreshes this arena's signs, so callers that call updateSigns right
     * after refresh them twice.
     */
    public void setState(ArenaState state) {
        this.state = state;

        ArenaManager.updateSigns(this);
    }

    /**
     * Uses >= so an arena holding more than maxPlayers still reports full.
     */
    public boolean isFull() {
        return this.players.size() >= this.maxPlayers;
    }

    /**
     * Clears the inventory and armor, then fills the hotbar: sword 0, rod 1, bow 2, two golden
     * apples 3, pickaxe 4 and axe 5 with Efficiency II, 64 oak planks in each of 6 and 7, and 12
     * arrows in 8. All armor is unbreakable iron with Protection II.
     */
    public void kit(Player player){

        player.getInventory().clear();
        player.getInventory().setArmorContents(null);
        
        //ArmorSet
        player.getInventory().setHelmet(new ItemBuilder(Material.IRON_HELMET).setUnbreakable().addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 2).build());
        player.getInventory().setChestplate(new ItemBuilder(Material.IRON_CHESTPLATE).setUnbreakable().addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 2).build());
        player.getInventory().setLeggings(new ItemBuilder(Material.IRON_LEGGINGS).setUnbreakable().addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 2).build());
        player.getInventory().setBoots(new ItemBuilder(Material.IRON_BOOTS).setUnbreakable().addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, 2).build());
        //Weapons
        player.getInventory().setItem(0, new ItemBuilder(Material.IRON_SWORD).setUnbreakable().build());
        player.getInventory().setItem(1, new ItemBuilder(Material.FISHING_ROD).setUnbreakable().build());
        player.getInventory().setItem(2, new ItemBuilder(Material.BOW).setUnbreakable().build());
        //Food
        player.getInventory().setItem(3, new ItemBuilder(Material.GOLDEN_APPLE, 2, 0).build());
        //Pickaxe
        player.getInventory().setItem(4, new ItemBuilder(Material.STONE_PICKAXE).setUnbreakable().addEnchant(Enchantment.DIG_SPEED, 2).build());
        //Axe
        player.getInventory().setItem(5, new ItemBuilder(Material.STONE_AXE).setUnbreakable().addEnchant(Enchantment.DIG_SPEED, 2).build());
        //Blocks
        player.getInventory().setItem(6, new ItemBuilder(XMaterial.OAK_PLANKS.parseMaterial(), 64, 0).build());
        player.getInventory().setItem(7, new ItemBuilder(XMaterial.OAK_PLANKS.parseMaterial(), 64, 0).build());
        //Arrows
        player.getInventory().setItem(8, new ItemBuilder(Material.ARROW, 12, 0).build());
    }

    /**
     * Only clears the placed-block list; buckets is left as is.
     */
    public void endGame() {
        this.placed.clear();
    }

    /**
     * A delay of 0 still defers endGame to a later server tick instead of running it inline.
     */
    public void doRunnableEndGame() {
        new BukkitRunnable() {

            public void run() {
                Arena.this.endGame();
            }
        }.runTaskLater(Main.getInstance(), 0L);
    }

    public void sendMessage(String s) {
        Iterator<Player> itr = players.iterator();
        while (itr.hasNext()) {
            itr.next().sendMessage(s);
        }
    }

    /**
     * PREPARE and STARTING count as not in game here, so code that checks this treats players
     * between rounds or in the countdown as outside a match.
     */
    public boolean isInGame() {
        return getState() == ArenaState.IN_GAME || getState() == ArenaState.END;
    }

    /**
     * Checks run in order: state, a hard limit of two players that ignores maxPlayers, then
     * membership in any arena. Each refusal messages the player and changes nothing.
     */
    public void addPlayer(Player p) {
        if (getState() != ArenaState.IN_WAITING) {
            p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.ingame")));
            return;
        }
        if (getPlayers().size() == 2) {
            p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.full")));
            return;
        }
        if (PlayerInfo.isInArena(p)) {
            p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.inarena")));
            return;
        }
        // Captured before the reset below, so removePlayer can give back the player's own state.
        PlayerInfo.Data d = new PlayerInfo.Data(p);
        data.put(p, d);

        
        p.getInventory().setHeldItemSlot(1);
        // Resets through a fresh Data object, separate from the saved copy in data.
        new PlayerInfo.Data(p).reset();
        p.teleport(getWaittingLocation());

       
        getPlayers().add(p);
        PlayerInfo.setArena(p, getName());
        Bukkit.getPluginManager().callEvent(new ArenaJoinEvent(p, this.arena));
        p.getInventory().setItem(Items.GAME_LEAVE.getSlot(), Items.GAME_LEAVE.toItemStack());
        // Example: maxPlayers 2 and the second player joins gives 2 - 2 = 0, which starts the
        // countdown.
        int playersLeft = getMaxPlayers() - getPlayers().size();
       
        
        sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.join").replace("<player>", p.getName()).replace("<on>", ""+getPlayers().size() + "").replace("<max>", getMaxPlayers() + "")));

       // Every join sets the counter to 6, and start() sets it to 6 again.
       setCounter(6);
        if (playersLeft == 0) {

            // start() runs while the state is still IN_WAITING, but its first tick comes 20 ticks
            // later, after STARTING is set on the next line.
            start();
            setState(ArenaState.STARTING);
        }

        ArenaManager.updateSigns(this);

    }

    public void removePlayer(Player p) {


        // A player not in this arena only gets a message; nothing is restored or moved.
        if (!getPlayers().contains(p)) {
            p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.noonarena")));
            return;
        }
        getPlayers().remove(p);
        PlayerInfo.removeArena(p);
        Bukkit.getPluginManager().callEvent(new ArenaLeaveEvent(p, this.arena));
         new PlayerInfo.Data(p).reset();
        // If a leave during the countdown leaves one player, the countdown task is cancelled and
        // the arena reopens. The quit message goes out only in this state.
        if (getState() == ArenaState.STARTING) {
            if (getPlayers().size() == 1) {
                setCounter(11);
                Bukkit.getScheduler().cancelTask(getScheluder());
                setState(ArenaState.IN_WAITING);
                ArenaManager.updateSigns(this);
            }
            sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.quit").replace("<player>", p.getName())));

        }

        // An arena in END goes back to IN_WAITING once its last player leaves.
        if (getState() == ArenaState.END && getPlayers().isEmpty()) {
            setState(ArenaState.IN_WAITING);

            ArenaManager.updateSigns(this);
            Bukkit.getScheduler().cancelTask(getScheluder());

        }

        // A leave during a match, or between its rounds, ends it. end() sets IN_WAITING before it
        // removes the others, so this branch does not run again for them.
        if (getState() == ArenaState.IN_GAME || getState() == ArenaState.PREPARE) {
            end();
        }

        // data.get(p) is non-null here only because addPlayer put an entry for every player added
        // to the list.
        PlayerInfo.Data da = data.get(p);
        da.restore();
        data.remove(p);

        ConfigManager.teleportPlayer(p, "MainLobby");
          if (Main.getInstance().Config.getConfig().getBoolean("joinitem.enabled")){

            p.getActivePotionEffects().forEach(potionEffect -> p.removePotionEffect(potionEffect.getType()));
            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0));
            p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0));
            p.getInventory().clear();
            p.getInventory().setArmorContents(null);
      
            p.getInventory().setItem(Items.PLAY.getSlot(), Items.PLAY.toItemStack());
      
            p.getInventory().setItem(Items.STATS.getSlot(), Items.STATS.toItemStack());
      
            p.getInventory().setItem(Items.BACK_LOBBY.getSlot(), Items.BACK_LOBBY.toItemStack());
      
          }
        
        ArenaManager.updateSigns(this);
    }

    public void start() {
        this.setCounter(6);

        // Runs every 20 ticks, about one second, after a 20-tick delay. Each tick lowers the
        // counter first, then checks IN_GAME, PREPARE and STARTING in that order, so a state set
        // earlier in a tick can be handled later in the same tick.
        final int taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), new Runnable() {

            public void run() {
                Arena.this.setCounter(Arena.this.getCounter() - 1);
                // When a round's 300 seconds run out, both players see TIED and the state moves to
                // PREPARE, which the next block handles in this same tick.
                if (Arena.this.getState() == ArenaState.IN_GAME && Arena.this.getCounter() == 0) {
                    for (int i = 0; i < Arena.this.getPlayers().size(); ++i) {
                        Player p = Arena.this.getPlayers().get(i);
                        Main.serverVersion.sendTitle(p , "&eTIED");

                    }
                    Arena.this.setState(ArenaState.PREPARE);
                }

                if (Arena.this.getState() == ArenaState.PREPARE) {
                    for (int i = 0; i < Arena.this.getPlayers().size(); ++i) {

                        Player p = Arena.this.getPlayers().get(i);

                        p.getInventory().clear();
                        // 300 one-second ticks give each round five minutes before the tie above.
                        Arena.this.setCounter(300);

                        p.getInventory().clear();
                        p.getInventory().setArmorContents(null);

                        
                            
                // The kit comes 2 ticks later, so it replaces whatever the restore below puts in
                // the inventory.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        Arena.this.kit(p);
                    }
                }.runTaskLater(JavaPlugin.getPlugin(Main.class), 2L);
           
                              
                        // Restores the join-time data, after which the lines below force full
                        // health and food, survival mode, normal speeds and no effects.
                        PlayerInfo.Data da = Arena.this.data.get(p);  
                        da.restore();
                        
                     
                        p.setExp(0.0F);
                        p.setLevel(0);
                        p.setHealth(20.0);
                        p.setFireTicks(0);
                        
                        
                        p.setFoodLevel(20);
                        p.setFlying(false);
                        p.setFlySpeed(0.2f);
                        p.setWalkSpeed(0.2f);
                        p.setFallDistance(0.0F); 
                        
                        p.setAllowFlight(false);
                        p.setGameMode(GameMode.SURVIVAL);

                        if (p.isInsideVehicle()) { p.leaveVehicle(); }
                        for (PotionEffect effect : p.getActivePotionEffects()) {
                        p.removePotionEffect(effect.getType());
                        }

                        p.closeInventory();
                        p.updateInventory();
                        Arena.this.tpToSpawn();
                        

                        // Set inside the loop, so the state is IN_GAME once the first player is
                        // set up.
                        Arena.this.setState(ArenaState.IN_GAME);
                        
                        // roundsStarted is only 0 in the first round after a start or end(). Both players
                        // then get the Go title, the start lines and the immediate kit. end() sets
                        // it back to 0.
                        if (Arena.this.roundsStarted == 0) {


                                Main.serverVersion.sendTitle(p , "Go");
                                 List<String> stringList = Main.getInstance().Messages.getConfig().getStringList("messages.start");
                                    Iterator<String> iterator = stringList.iterator();
                                    
                                    while (iterator.hasNext()) {
                                        p.sendMessage(Utils.translate(iterator.next().toString()
                                        .replace("<game>", Main.getUtils().getGame())
                                        .replace("<creator>", Arena.this.getCreator())
                                        .replace("<map>", Arena.this.getName())));
                                        // The sound name comes from config through XSound.valueOf.
                                        // An unknown name throws, is caught and logged to the
                                        // console, and the round goes on.
                                        try {
                                        p.playSound(p.getLocation(), XSound.valueOf(Main.getInstance().Sound.getConfig().getString("sound.start")).parseSound(), 1.0f, 1.0f);
                                        } catch (Exception ex) {
                                             Bukkit.getConsoleSender().sendMessage(
                                                    ChatColor.translateAlternateColorCodes('&', String.valueOf("&7Sound Name: &c" + Main.getInstance().Sound.getConfig().getString("sound.start") + " &7is not valid.")));
                                             }
                                    // This sits inside the message loop, so the kit is rebuilt
                                    // once per configured start line. With an empty list, only the
                                    // 2-tick delayed kit applies.
                                    Arena.this.kit(p);
                                    }
                        }
                    }
                    // Counted once per PREPARE pass, after all players are set up, so later rounds
                    // skip the start title.
                    ++Arena.this.roundsStarted;
                }
                // Countdown trace: the counter starts at 6, and ticks show 5 to 1 as messages,
                // titles, sounds and the XP level, with red titles at 3 and below. At 0 the state
                // becomes PREPARE, and the next tick sets up the round.
                if (Arena.this.getState() == ArenaState.STARTING) {
                    for (int i = 0; i < Arena.this.getPlayers().size(); ++i) {
                        Player p = Arena.this.getPlayers().get(i);

                        if (Arena.this.getCounter() == 0 ) {

                            Arena.this.setState(ArenaState.PREPARE);
                            p.setLevel(0);
                        }

                        if (Arena.this.getCounter() > 0) {
                            if (Arena.this.getCounter() <= 5) {
                                    p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.game-start").replace("<time>", Arena.this.getCounter() + "")));
                                    Main.serverVersion.sendTitle(p,"&e" + Arena.this.getCounter());
                                try {
                                p.playSound(p.getLocation(), XSound.valueOf(Main.getInstance().Sound.getConfig().getString("sound.countdown")).parseSound(), 1.0f, 1.0f);
                                } catch (Exception ex2) {
                                    Bukkit.getConsoleSender().sendMessage(
                                        ChatColor.translateAlternateColorCodes('&', String.valueOf("&7Sound Name: &c" + Main.getInstance().Sound.getConfig().getString("sound.countdown") + " &7is not valid.")));
                                }
                            }
                            p.setLevel(Arena.this.getCounter());

                            if (Arena.this.getCounter() <= 3) {
                                Main.serverVersion.sendTitle(p,"&c" + Arena.this.getCounter());

                            }
                        }
                    }
                }
            }
        }, 20L, 20L);
        ArenaManager.updateSigns(this);
        // The id is stored after scheduling; the first run is 20 ticks away, so the id is set
        // before any tick could need cancelling.
        this.setScheluder(taskId);
    }

    /**
     * Cancels the task first so no tick runs during teardown. It loops over online players instead
     * of the players list, because removePlayer removes from that list while the loop runs.
     */
    public void end() {
        Bukkit.getScheduler().cancelTask(this.getScheluder());
        this.team1 = 0;
        team2 = 0;
        roundsStarted = 0;
        this.setState(ArenaState.IN_WAITING);
        // Rolls back before players are removed, so the spawn and waiting locations already point
        // at the new world.
        rollbackWorld();
        Iterator<? extends Player> itr = Bukkit.getOnlinePlayers().iterator();
        while (itr.hasNext()) {
            final Player p = itr.next();
            if (getPlayers().contains(p)) {
                this.removePlayer(p);
                this.doRunnableEndGame();
            }
        }
        ArenaManager.updateSigns(this);

    }

    private void rollbackWorld() {
        // Uses whatever world WorldResetUtils.rollback returns for this arena name.
        mapWorld = WorldResetUtils.rollback(this.name);
        waittingLocation.setWorld(mapWorld);
        spawn1.setWorld(mapWorld);
        spawn2.setWorld(mapWorld);
      }


    /**
     * A win with fewer than two players left in a running round ends the match first.
     */
    public void setWinner(Player winner) throws InterruptedException {
        if (getState() == ArenaState.IN_GAME && getPlayers().size() < 2) {
            end();
        }

        // A winner with no team entry scores nothing and leaves the state unchanged. Otherwise
        // PREPARE makes the running task set up the next round on its next tick.
        if (this.team.containsKey(winner)) {
            if (this.team.get(winner) == 1) {
                ++team1;
            } else {
                ++team2;
            }
            setState(ArenaState.PREPARE);
        }

        for (int i = 0; i < getPlayers().size(); ++i) {
            Player p = getPlayers().get(i);

            Main.serverVersion.sendTitle(p, Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.gameover")));
            Main.serverVersion.sendSubTitle(p, Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.win").replace("<player>", winner.getName() + "")));
            // The match goes to the first team with two round wins. Example: team 1 wins rounds
            // one and three while team 2 wins round two, so team1 reaches 2 here.
            if (team1 >= 2) {
                this.end();
                Main.getUtils().clearTitle(p);

                p.getActivePotionEffects().forEach(potionEffect -> p.removePotionEffect(potionEffect.getType()));
                p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0));
                p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0));
                p.getInventory().clear();
                p.getInventory().setArmorContents(null);
          
                p.getInventory().setItem(Items.PLAY.getSlot(), Items.PLAY.toItemStack());
          
                p.getInventory().setItem(Items.STATS.getSlot(), Items.STATS.toItemStack());
          
                p.getInventory().setItem(Items.BACK_LOBBY.getSlot(), Items.BACK_LOBBY.toItemStack());
          
                // Sent to the whole server, not only to this arena.
                Bukkit.broadcastMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.winner").replace("<winner>", winner.getName()).replace("<map>", getName())));              
                ConfigManager.teleportPlayer(p, "MainLobby");
                ItemBuilder.lobbyItem(p);
                ItemBuilder.lobbyItem(winner);
          
                Bukkit.getPluginManager().callEvent(new ArenaWinEvent(winner, this.arena));
                
                Main.getUtils().randomFireworks(winner.getLocation());

            }
            if (team2 >= 2) {
                Main.getUtils().clearTitle(p);
                this.end();
                p.getActivePotionEffects().forEach(potionEffect -> p.removePotionEffect(potionEffect.getType()));
                p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0));
                p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0));
                p.getInventory().clear();
                p.getInventory().setArmorContents(null);
          
                p.getInventory().setItem(Items.PLAY.getSlot(), Items.PLAY.toItemStack());
          
                p.getInventory().setItem(Items.STATS.getSlot(), Items.STATS.toItemStack());
          
                p.getInventory().setItem(Items.BACK_LOBBY.getSlot(), Items.BACK_LOBBY.toItemStack());
          
                Bukkit.broadcastMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.winner").replace("<winner>", winner.getName()).replace("<map>", getName())));              
                ConfigManager.teleportPlayer(p, "MainLobby");
                ItemBuilder.lobbyItem(p);
                ItemBuilder.lobbyItem(winner);
          
                Bukkit.getPluginManager().callEvent(new ArenaWinEvent(winner, this.arena));
                
                Main.getUtils().randomFireworks(winner.getLocation());
            }

        }

        ArenaManager.updateSigns(this);
    }

    /**
     * Returns the player at the other index: team 1 gives index 1 and anything else gives index 0.
     * A player without a team gets null.
     */
    public Player getEnemy(Player p) {
        if (!this.team.containsKey(p)) {
            return null;
        }
        if (this.team.get(p) == 1) {
            return this.players.get(1);
        }
        return this.players.get(0);
    }

    public List<Block> getBuckets() {
        return buckets;
    }

    public void setBuckets(List<Block> buckets) {
        this.buckets = buckets;
    }

    /**
     * Cleared by endGame, which end() schedules once for each removed player.
     */
    public List<Block> getPlaced() {
        return placed;
    }

}
