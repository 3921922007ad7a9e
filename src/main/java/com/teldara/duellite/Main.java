/*
 * Runs the duel plugin's enable and disable lifecycle on a Bukkit server. On enable it loads a
 * version-specific NMS handler by reflection and stops there if none fits. It then loads items,
 * seven YAML files, the database, the world folder and the arenas, registers listeners, the /1vs1
 * command and two repeating tasks, and gives lobby items to players already online. On disable it
 * ends running arena games, closes the database and unregisters listeners. setScoreboard starts a
 * repeating task per player that picks a board layout from the player's arena state and redraws
 * it, sharing the scoreboards and scorestate maps keyed by player name.
 */
package com.teldara.duellite;

import com.teldara.duellite.arenamanager.Arena;
import com.teldara.duellite.arenamanager.ArenaManager;
import com.teldara.duellite.arenamanager.ArenaState;
import com.teldara.duellite.commands.DuelLiteCommands;
import com.teldara.duellite.config.Config;
import com.teldara.duellite.config.Data;
import com.teldara.duellite.config.Items;
import com.teldara.duellite.config.Messages;
import com.teldara.duellite.config.MySQL;
import com.teldara.duellite.config.Scoreboard;
import com.teldara.duellite.config.Sign;
import com.teldara.duellite.config.Sound;
import com.teldara.duellite.hook.PlaceholderAPI;
import com.teldara.duellite.listeners.BlockListener;
import com.teldara.duellite.listeners.ChatListener;
import com.teldara.duellite.listeners.CraftListener;
import com.teldara.duellite.listeners.EntityListener;
import com.teldara.duellite.listeners.InventoryListener;
import com.teldara.duellite.listeners.ItemListener;
import com.teldara.duellite.listeners.PlayerListener;
import com.teldara.duellite.listeners.SignListener;
import com.teldara.duellite.listeners.VehicleListener;
import com.teldara.duellite.runnables.RunnableUpdateScoreboard;
import com.teldara.duellite.runnables.ScoreboardHandler;
import com.teldara.duellite.scoreboard.ScoreboardManager;
import com.teldara.duellite.scoreboard.ScoreboardType;
import com.teldara.duellite.support.NMS;
import com.teldara.duellite.utils.Database;
import com.teldara.duellite.utils.ItemBuilder;
import com.teldara.duellite.utils.NMSUtils;
import com.teldara.duellite.utils.PlayerInfo;
import com.teldara.duellite.utils.Utils;
import com.teldara.duellite.utils.WorldResetUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Plugin entry point. Bukkit calls onEnable and onDisable, and the public config fields filled by
 * LoadConfigFiles hold the loaded YAML wrappers for the rest of the plugin.
 */
public class Main extends JavaPlugin {

    /**
     * Set at the very start of onEnable, so getInstance returns this plugin from that point on,
     * even if loadNMS then disables it.
     */
    public static Main instance;
    /**
     * Holds the label "1vs1", the same text used as the command name registered in onEnable.
     */
    public String game = "1vs1";

    /**
     * The YAML wrapper fields below keep the names of their own types. Each is assigned a new
     * object every time LoadConfigFiles runs.
     */
    public Config Config;
    public Messages Messages;
    public Scoreboard Scoreboard;
    public Data Data;
    public Sound Sound;
    public Sign Sign;
    public MySQL Mysql;

    /**
     * One shared Utils object, created when the class loads and returned by getUtils. The lobby
     * scoreboard uses it to build the rank text.
     */
    public static Utils utils = new Utils();

    public static String pluginVersion;
    /**
     * The NMS handler that loadNMS creates for the running server version. It stays null if
     * loading fails.
     */
    public static NMS serverVersion;

    /**
     * One ScoreboardManager per player name. setScoreboard's task replaces the entry whenever the
     * player's board type changes and removes it when the player goes offline.
     */
    public HashMap<String, ScoreboardManager> scoreboards = new HashMap<String, ScoreboardManager>();
    /**
     * The board type last drawn for each player name. The task compares this with the current type
     * to decide whether to build a new ScoreboardManager.
     */
    public HashMap<String, ScoreboardType> scorestate = new HashMap<String, ScoreboardType>();

    /**
     * False after a successful enable and true once onDisable starts. It is exposed through
     * isStop.
     */
    private boolean stop;

    public void onEnable() {
        Main.instance = this;

        // If no matching NMS handler exists, loadNMS has already disabled the plugin, so nothing
        // else is loaded or registered.
        if (!loadNMS()) return;

        stop = false;

        Main.pluginVersion = getDescription().getVersion();

        // Loading runs in this order: items, the YAML files, the database, the world folder, then
        // the arenas. All of it finishes before any listener, command or task is set up.
        Items.loadItems();
        LoadConfigFiles();
        Database.getData().loadDatabase();
        WorldResetUtils.loadWorldFolder();
        ArenaManager.loadArenas();

        // Registers nine listeners against this plugin. onDisable removes them all again with
        // HandlerList.unregisterAll.
        getServer().getPluginManager().registerEvents(new BlockListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
        getServer().getPluginManager().registerEvents(new EntityListener(), this);
        getServer().getPluginManager().registerEvents(new SignListener(), this);
        getServer().getPluginManager().registerEvents(new InventoryListener(), this);
        getServer().getPluginManager().registerEvents(new ChatListener(), this);
        getServer().getPluginManager().registerEvents(new CraftListener(), this);
        getServer().getPluginManager().registerEvents(new ItemListener(), this);
        getServer().getPluginManager().registerEvents(new VehicleListener(), this);

        print("&f&m--------------------------");
        print("   " + pluginVersion);
        print(" ");
        print("&a&lEnabling Duels-Lite...");
        print(" ");

        // Placeholders are registered only when PlaceholderAPI is already enabled at this point.
        // If it is missing, only a console line reports that.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            print("&ePlaceholderAPI: &aFound &7&oPlaceholders hooked");
            new PlaceholderAPI().register();
        } else {
            print("&ePlaceholderAPI: &cNot found &7&oPlaceholders not hooked");
        }

        print(" ");

        print("&aThe plugin was loaded successfully!");

        // The executor and the tab completer are two separate DuelLiteCommands objects. getCommand
        // returns null for a name missing from the plugin description, which would make these
        // calls throw.
        this.getCommand("1vs1").setExecutor(new DuelLiteCommands());
        this.getCommand("1vs1").setTabCompleter(new DuelLiteCommands());

        // Both tasks wait 20 ticks and then repeat every 20 ticks on the main thread.
        new RunnableUpdateScoreboard().runTaskTimer(this, 20L, 20L);
        new ScoreboardHandler().runTaskTimer(this, 20L, 20L);

        // Players who are online at enable time, for example after a reload, would not trigger a
        // join again, so each of them is given the lobby item here.
        for (Player player : Bukkit.getOnlinePlayers()) {
            ItemBuilder.lobbyItem(player);
        }
    }

    public void onDisable() {
        stop = true;

        print("&f&m--------------------------");
        print("   " + Main.pluginVersion);
        print(" ");
        print("&c&lDisabling Duels-Lite...");
        print(" ");
        print("&aThe plugin was unloaded successfully!");
        print(" ");
        print("&f&m--------------------------");

        // Only arenas whose isInGame is true are closed, first with endGame and then with end.
        // Waiting or starting arenas are left as they are.
        List<Arena> arenas = Arena.arenaObjects;
        if (arenas.size() != 0) {
            for (Arena arena : arenas) {
                if (arena.isInGame()) {
                    arena.endGame();
                    arena.end();
                }
            }
        }

        // The database is shut down after the games end, so whatever endGame and end do runs while
        // it is still open.
        Database.getData().disableDatabase();
        // /1vs1 reload enables the plugin again, which registers the listeners again.
        HandlerList.unregisterAll(this);
    }

    /**
     * Each file follows the same pattern: wrap the file, save, register defaults, turn on
     * copyDefaults, then save again. Because copyDefaults is true, the second save writes only the
     * keys the file lacks and leaves values the admin has changed alone.
     */
    public void LoadConfigFiles() {
        /* Data.yml */
        Data = new Data(new File(getDataFolder() + "/data.yml"));
        // data.yml has no defaults registered here. Its copyDefaults and second save are kept so
        // it matches the other files.
        Data.save();
        Data.getConfig().options().copyDefaults(true);
        Data.save();

        /* Config.yml */
        Config = new Config(new File(getDataFolder() + "/config.yml"));
        Config.save();
        Config.getConfig().addDefault("joinitem.enabled", true);
        Config.getConfig().addDefault("chatformat.enabled", true);
        Config.getConfig().addDefault("lobby.world", "world");
        Config.getConfig().options().copyDefaults(true);
        Config.save();

        /* Messages.yml */
        Messages = new Messages(new File(getDataFolder() + "/messages.yml"));
        Messages.save();
        Messages.getConfig().addDefault("messages.sign", "&e? &81vs1 &e?");
        Messages.getConfig().addDefault("messages.arena", "&8Arena");
        Messages.getConfig().addDefault("messages.chatformat", "&7[&6<rank>&7] &7<player> &6? &f<message>");
        Messages.getConfig().addDefault("messages.top1", "&7&l&m===================&r&8[&3Top 10&8]&7&l&m===================");
        Messages.getConfig().addDefault("messages.top2", "<number>) &c<player>: &7<score>");
        Messages.getConfig().addDefault("messages.top3", "&7&l&m===================&r&8[&3Top 10&8]&7&l&m===================");
        Messages.getConfig().addDefault("messages.go", "&a&lGO!");
        Messages.getConfig().addDefault("messages.gameover", "&c&lGame Over!");
        Messages.getConfig().addDefault("messages.win", "&6<player> &fwon the round!");
        Messages.getConfig().addDefault("messages.onlyplayer", "&cYou must be a player!");
        Messages.getConfig().addDefault("messages.ingame", "&cGame already started!");
        Messages.getConfig().addDefault("messages.full", "&cArena is full!");
        Messages.getConfig().addDefault("messages.inarena", "&cYou're already in an arena!");
        Messages.getConfig().addDefault("messages.noonarena", "&cYou're not in any arena!");
        Messages.getConfig().addDefault("messages.join", "&7<player> &ehas joined &e(&b<on>&e/&b<max>&e)!");
        Messages.getConfig().addDefault("messages.quit", "&7<player> &ehas quit!");
        Messages.getConfig().addDefault("messages.game-start", "&eThe game starts in &c<time> &eseconds!");
        Messages.getConfig().addDefault("messages.nopermission", "&cYou don't have permission to use this command!");
        Messages.getConfig().addDefault("messages.noplayer", "&cPlayer not found!");
        Messages.getConfig().addDefault("messages.usage", "&cUsage &f/1vs1 <cmd>&c!");
        Messages.getConfig().addDefault("messages.nocreate", "&fPlease use &c/1vs1 create&f first!");
        Messages.getConfig().addDefault("messages.create", "&fArena &c<name>&f created with success!");
        Messages.getConfig().addDefault("messages.delete", "&fArena &c<name>&f deleted with success!");
        Messages.getConfig().addDefault("messages.noexist", "&cArena dosen't exist!");
        Messages.getConfig().addDefault("messages.exist", "&cArena already exists!");
        Messages.getConfig().addDefault("messages.noonarena", "&cYou're not in arena!");
        Messages.getConfig().addDefault("messages.setwaiting-info", "&a>> &fSet waiting zone with &c/1vs1 setwaiting&f!");
        Messages.getConfig().addDefault("messages.setspawn-info", "&a>> &fSet spawn with &c/1vs1 setspawn&f!");
        Messages.getConfig().addDefault("messages.setcreator-info", "&a>> &fSet map creator with &c/1vs1 setcreator <name>&f!");
        Messages.getConfig().addDefault("messages.setwaiting", "&fWaiting zone setted up!");
        Messages.getConfig().addDefault("messages.setspawn", "&fSpawn successfully added!");
        Messages.getConfig().addDefault("messages.setmapcreator", "&fMap Creator was set!");
        Messages.getConfig().addDefault("messages.nonumber", "&c&cMust be a number!");
        Messages.getConfig().addDefault("messages.winner", "&6<winner>&f has won &6<map>&f!");
        Messages.getConfig().addDefault("messages.already", "&fPlayer already provoked!");
        // The default list is built by appending the stock lines to whatever getStringList returns
        // for this key. If the file already defines the key, the file's own value is what gets
        // read, so this default only matters when the key is absent.
        List duelInviteLines = Messages.getConfig().getStringList("messages.duel-invite");
        duelInviteLines.add("&7<player> &einvited you to a duel");
        duelInviteLines.add("&c/1vs1 accept &fto accept");
        duelInviteLines.add("&c/1vs1 deny &fto reject");
        Messages.getConfig().addDefault("messages.duel-invite", duelInviteLines);
        Messages.getConfig().addDefault("messages.duel-succes", "&fYou challenged &c<player> &fduel!");
        Messages.getConfig().addDefault("messages.duel-accept", "&c<player> &faccepted the challenge!");
        Messages.getConfig().addDefault("messages.duel-deny", "&c<player> &frejected the challenge!");
        Messages.getConfig().addDefault("messages.nobreak", "&cYou can't break blocks here!");
        Messages.getConfig().addDefault("messages.noplace", "&cYou can't place blocks here!");
        // Same pattern as duel-invite: seven start lines, with <game>, <map> and <creator>
        // placeholders filled in elsewhere.
        List startLines = Messages.getConfig().getStringList("messages.start");
        startLines.add("&7&m&l============================================");
        startLines.add("&2&l>> &f&lGame: &7<game>");
        startLines.add("&r");
        startLines.add("   &e&lEliminate your opponent!   ");
        startLines.add("&r&r");
        startLines.add("   &2&l>> &f&lMap: &7<map> &fby &7<creator>   ");
        startLines.add("&7&m&l============================================");
        Messages.getConfig().addDefault("messages.start", startLines);
        // Stats lines use <name>, <wins>, <kills>, <deaths> and <score> placeholders. The "&r" and
        // "&r&r" entries act as blank lines.
        List statsLines = Messages.getConfig().getStringList("messages.stats");
        statsLines.add("&7&m&l============================================");
        statsLines.add("&a>> &f&lStats: ");
        statsLines.add("&r");
        statsLines.add("&fName: &7<name>");
        statsLines.add("&fWins: &7<wins>");
        statsLines.add("&fKills: &7<kills>");
        statsLines.add("&fDeaths: &7<deaths>");
        statsLines.add("&fScore: &7<score>");
        statsLines.add("&r&r");
        statsLines.add("&7&m&l============================================");
        Messages.getConfig().addDefault("messages.stats", statsLines);
        Messages.getConfig().options().copyDefaults(true);
        Messages.save();

        /* Scoreboard.yml */
        Scoreboard = new Scoreboard(new File(getDataFolder() + "/scoreboard.yml"));
        Scoreboard.save();
        // One title per board state. reseting-scoreboard-title has no matching line list here, and
        // the scoreboard task below never reads it.
        Scoreboard.getConfig().addDefault("scoreboard-whitelist", true);
        Scoreboard.getConfig().addDefault("lobby-scoreboard-title", "&e&lDUELS");
        Scoreboard.getConfig().addDefault("waiting-scoreboard-title", "&e&lDUELS");
        Scoreboard.getConfig().addDefault("starting-scoreboard-title", "&e&lDUELS");
        Scoreboard.getConfig().addDefault("ingame-scoreboard-title", "&e&lDUELS");
        Scoreboard.getConfig().addDefault("reseting-scoreboard-title", "&e&lDUELS");

        // The lobby layout has 13 lines. Repeated "&r" codes such as "&r&r&r" keep the blank lines
        // distinct from one another, and the task below draws them from index 13 down to 1.
        List lobbyScoreboardLines = Scoreboard.getConfig().getStringList("lobby-scoreboard-lines");
        lobbyScoreboardLines.add("&r");
        lobbyScoreboardLines.add("&a>> &f&lStats:");
        lobbyScoreboardLines.add("&fName: &7<player>");
        lobbyScoreboardLines.add("&fRank: &7<rank>");
        lobbyScoreboardLines.add("&fKills: &7<kills>");
        lobbyScoreboardLines.add("&fDeaths: &7<deaths>");
        lobbyScoreboardLines.add("&fWins: &7<wins>");
        lobbyScoreboardLines.add("&fScore: &7<score>");
        lobbyScoreboardLines.add("&r&r");
        lobbyScoreboardLines.add("&a>> &f&lInfo:");
        lobbyScoreboardLines.add("&fOnline: &7<online>");
        lobbyScoreboardLines.add("&r&r&r");
        lobbyScoreboardLines.add("&ewww.duel.com");
        Scoreboard.getConfig().addDefault("lobby-scoreboard-lines", lobbyScoreboardLines);
        // The waiting layout uses <date>, <map>, <on> and <max>. The task below fills these from
        // the player's arena.
        List waitingScoreboardLines = Scoreboard.getConfig().getStringList("waiting-scoreboard-lines");
        waitingScoreboardLines.add("&7<date> &8Duel");
        waitingScoreboardLines.add("&r");
        waitingScoreboardLines.add("&fMap: &a<map>");
        waitingScoreboardLines.add("&fPlayers: &a<on>/<max>");
        waitingScoreboardLines.add("&r&r");
        waitingScoreboardLines.add("&fWaiting...");
        waitingScoreboardLines.add("&r&r&r&r");
        waitingScoreboardLines.add("&ewww.duel.com");
        Scoreboard.getConfig().addDefault("waiting-scoreboard-lines", waitingScoreboardLines);
        // Same as the waiting layout plus <time>, which the task fills with the arena's counter in
        // whole seconds.
        List startingScoreboardLines = Scoreboard.getConfig().getStringList("starting-scoreboard-lines");
        startingScoreboardLines.add("&7<date> &8Duel");
        startingScoreboardLines.add("&r");
        startingScoreboardLines.add("&fMap: &a<map>");
        startingScoreboardLines.add("&fPlayers: &a<on>/<max>");
        startingScoreboardLines.add("&r&r");
        startingScoreboardLines.add("&fStarting in &a<time>s");
        startingScoreboardLines.add("&r&r&r");
        startingScoreboardLines.add("&ewww.duel.com");
        Scoreboard.getConfig().addDefault("starting-scoreboard-lines", startingScoreboardLines);
        // <you> and <enemy> become a name followed by a health figure, <score> becomes the two
        // team values, and <time> becomes the counter in minutes and seconds.
        List ingameScoreboardLines = Scoreboard.getConfig().getStringList("ingame-scoreboard-lines");
        ingameScoreboardLines.add("&7<date> &8Duel");
        ingameScoreboardLines.add("&r");
        ingameScoreboardLines.add("&fTime Left: &a<time>");
        ingameScoreboardLines.add("&fScore: &a<score>");
        ingameScoreboardLines.add("&r&r");
        ingameScoreboardLines.add("&a<you>");
        ingameScoreboardLines.add("&c<enemy>");
        ingameScoreboardLines.add("&r&r&r");
        ingameScoreboardLines.add("&fMap: &a<map>");
        ingameScoreboardLines.add("&fMode: &aClassic Duel");
        ingameScoreboardLines.add("&r&r&r&r");
        ingameScoreboardLines.add("&ewww.duel.com");
        Scoreboard.getConfig().addDefault("ingame-scoreboard-lines", ingameScoreboardLines);
        Scoreboard.getConfig().options().copyDefaults(true);
        Scoreboard.save();

        /* MySQL.yml */
        Mysql = new MySQL(new File(getDataFolder() + "/mysql.yml"));
        Mysql.save();
        // MySQL is off by default. The other four keys hold connection defaults written to
        // mysql.yml.
        Mysql.getConfig().addDefault("mysql.enabled", false);
        Mysql.getConfig().addDefault("mysql.host", "localhost");
        Mysql.getConfig().addDefault("mysql.name", "duels");
        Mysql.getConfig().addDefault("mysql.user", "user");
        Mysql.getConfig().addDefault("mysql.password", "password");
        Mysql.getConfig().options().copyDefaults(true);
        Mysql.save();

        /* Sound.yml */
        Sound = new Sound(new File(getDataFolder() + "/sound.yml"));
        Sound.save();
        // Each value is a sound name stored as text under a sound.* key.
        Sound.getConfig().addDefault("sound.countdown", "BLOCK_NOTE_BLOCK_HAT");
        Sound.getConfig().addDefault("sound.start", "ENTITY_ENDER_DRAGON_GROWL");
        Sound.getConfig().addDefault("sound.kill", "ENTITY_EXPERIENCE_ORB_PICKUP");
        Sound.getConfig().addDefault("sound.createsign", "BLOCK_NOTE_BLOCK_HAT");
        Sound.getConfig().options().copyDefaults(true);
        Sound.save();

        /* Sign.yml */
        Sign = new Sign(new File(getDataFolder() + "/sign.yml"));
        Sign.save();
        // Status labels, one for each arena phase, written to sign.yml under sign.*.
        Sign.getConfig().addDefault("sign.waiting", "&aWaiting");
        Sign.getConfig().addDefault("sign.starting", "&cStarting");
        Sign.getConfig().addDefault("sign.prepare", "&ePrepare");
        Sign.getConfig().addDefault("sign.ingame", "&cIn-Game");
        Sign.getConfig().addDefault("sign.end", "&4End");
        Sign.getConfig().options().copyDefaults(true);
        Sign.save();

    }

    /**
     * Returns true only when a class named after the server version exists in the support package
     * and implements NMS. Either failure disables the plugin and returns false.
     */
    private boolean loadNMS() {
        try {
            //Get NMS via reflection
            Class<?> c = Class.forName("com.teldara.duellite.support." + NMSUtils.getServerVersion());
            //Check that the class at that location implements NMS.
            if (NMS.class.isAssignableFrom(c)) {
                // newInstance needs a public no-argument constructor. If it throws, the catch
                // below treats that the same as an unsupported version.
                serverVersion = (NMS) c.newInstance(); //Set our handler
                print("NMS loaded successfully! " + "[" + NMSUtils.getServerVersion() + "]");
            } else {
                print(ChatColor.RED + "I found the class but it is not related to NMS! Please report this to the developer!");
                getServer().getPluginManager().disablePlugin(this);
                return false;
            }
            return true;
        } catch (Exception e) {
            print(ChatColor.RED + "The current server version does not support this plugin! That's too bad! [Current: " + NMSUtils.getServerVersion() + "]");
            print(ChatColor.RED + "Available versions: " + NMSUtils.getSupportVersions());
            this.getServer().getPluginManager().disablePlugin(this);
            return false;
        }
    }

    /**
     * Turns '&' color codes into Minecraft formatting codes before sending the text to the server
     * console.
     */
    private void print(String message) {
        this.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    /**
     * Reads the player's ping by reflection. Any of the listed reflection exceptions returns -1
     * instead.
     */
    public int pingPlayer(final Player who) {
        try {
            // "org.bukkit.craftbukkit." is 23 characters long, so substring(23) keeps only the
            // version segment of the CraftBukkit server package name.
            String bukkitversion = org.bukkit.Bukkit.getServer().getClass().getPackage().getName().substring(23);
            Class<?> craftPlayer = Class.forName("org.bukkit.craftbukkit." + bukkitversion + ".entity.CraftPlayer");
            Object handle = craftPlayer.getMethod("getHandle").invoke(who);
            // getDeclaredField looks only at the handle's own runtime class, not its superclasses.
            // A field declared elsewhere throws NoSuchFieldException, which gives -1.
            Integer ping = (Integer) handle.getClass()
                    .getDeclaredField("ping")
                    .get(handle);
            return ping;
        } catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | NoSuchFieldException e) {
            return -1;
        }
    }

    /**
     * Only the first call for a player that already has a manager returns early. The map entry is
     * created by the task's first run, 20 ticks after the call.
     */
    public void setScoreboard(Player player) {
        if (scoreboards.containsKey(player.getName())) return;


        // The task starts after 20 ticks and keeps running until the player is found offline.
        new BukkitRunnable() {

            // Returns the absorption bonus in health points, 4 a level: amplifier 0 gives 4 and
            // amplifier 1 gives 8. Without the effect it returns 0.
            private int absorpHearts(Player player) {
                for (PotionEffect pe : player.getActivePotionEffects()) {
                    if (pe.getType().equals(PotionEffectType.ABSORPTION)) {
                        return (pe.getAmplifier() + 1) * 4;
                    }
                }
                return 0;
            }

            // Each run picks a board type, swaps in a new manager when the type changed since the
            // last run, redraws the title and lines for that type, and finally calls
            // toggleScoreboard if the player is not showing this manager's board.
            public void run() {

                // Removing both entries on logout means a later setScoreboard call for the same
                // name passes the early return and starts a fresh task.
                if (!player.isOnline()) {
                    if (scoreboards.containsKey(player.getName())) {
                        scoreboards.remove(player.getName());
                    }
                    if (scorestate.containsKey(player.getName())) {
                        scorestate.remove(player.getName());
                    }
                    cancel();
                    return;
                }
                // A player outside any arena gets LOBBY. A player inside one gets WAITING,
                // STARTING or INGAME from the arena state. Any other state leaves the type null,
                // and nothing is drawn on that run.
                ScoreboardType scoreboardType = null;
                if (!PlayerInfo.isInArena(player)) {
                    scoreboardType = ScoreboardType.LOBBY;
                }
                Arena arena = null;
                if (PlayerInfo.isInArena(player)) {
                    String a = PlayerInfo.getArena(player);
                    arena = ArenaManager.getArena(a);
                }
                if (PlayerInfo.isInArena(player)) {
                    //Waiting
                    if (PlayerInfo.isInArena(player)) if (arena.getState() == ArenaState.IN_WAITING)
                        scoreboardType = ScoreboardType.WAITING;

                    //Starting
                    if (PlayerInfo.isInArena(player)) if (arena.getState() == ArenaState.STARTING)
                        scoreboardType = ScoreboardType.STARTING;

                    //In-Game
                    if (PlayerInfo.isInArena(player)) if (arena.getState() == ArenaState.IN_GAME)
                        scoreboardType = ScoreboardType.INGAME;


                }
                if (scoreboardType != null) {
                    ScoreboardManager scoreboardManager = null;
                    // On the first run for a player, a manager is created and the current type is
                    // recorded, so the change check below does not fire at once.
                    if (!scoreboards.containsKey(player.getName())) {

                        scoreboardManager = new ScoreboardManager(player.getName());
                        scoreboards.put(player.getName(), scoreboardManager);
                    }
                    if (scoreboards.containsKey(player.getName())) {
                        if (!scorestate.containsKey(player.getName())) {
                            scorestate.put(player.getName(), scoreboardType);
                        }
                    }

                    // Example: the arena moves from IN_WAITING to STARTING. The recorded WAITING
                    // no longer matches STARTING, so a new manager replaces the old one and
                    // STARTING is recorded. Lines from the old layout do not carry over.
                    if (scoreboards.containsKey(player.getName()) && scoreboardType != scorestate.get(player
                            .getName())) {
                        scoreboardManager = new ScoreboardManager(player.getName());
                        scoreboards.put(player.getName(), scoreboardManager);

                        scorestate.put(player.getName(), scoreboardType);

                    }
                    // When no new manager was built on this run, the existing one from the map is
                    // used.
                    if (scoreboardManager == null) {
                        scoreboardManager = scoreboards.get(player.getName());
                    }
                    if (scoreboardManager != null && scoreboardType == ScoreboardType.LOBBY) {
                        scoreboardManager.setTitle(0, Utils.FormatText(player, Scoreboard.getConfig().getString("lobby-scoreboard-title")));
                        List<String> lines = Scoreboard.getConfig().getStringList("lobby-scoreboard-lines");
                        // Line indices count down from the list size. With the 13 default lobby
                        // lines, the first line gets index 13 and the last gets index 1.
                        int i = Scoreboard.getConfig().getStringList("lobby-scoreboard-lines").size();
                        for (String value : lines) {
                            // A fresh Status is built for every line to fill wins, score, deaths
                            // and kills.
                            PlayerInfo.Status status = new PlayerInfo.Status(player);
                            // "->" and ">>" are swapped for symbols before the placeholders are
                            // filled. A ">>" inside a substituted value, such as a player name, is
                            // therefore left as it is.
                            scoreboardManager.setLine(0, i, Utils.FormatText(player, value.replace("->", "»").replace(">>", "➣")
                                    .replace("<rank>", getUtils().getRank(player) + getUtils().getRankProcces(player))
                                    .replace("<online>", String.valueOf(Bukkit.getOnlinePlayers().size())).replace("<wins>", String.valueOf(status.getWins())).replace("<score>", String.valueOf(status.getScore())).replace("<deaths>", String.valueOf(status.getDeaths())).replace("<kills>", String.valueOf(status.getKills())).replace("<player>", player.getName())));
                            i--;
                        }
                    }

                    if (scoreboardType == ScoreboardType.WAITING) {

                        // The date is written as month/day/two-digit year and computed once for
                        // each run.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
                        Date date = new Date();


                        scoreboardManager.setTitle(0, Utils.FormatText(player, Scoreboard.getConfig().getString("waiting-scoreboard-title")));
                        List<String> lines = Scoreboard.getConfig().getStringList("waiting-scoreboard-lines");
                        int i = Scoreboard.getConfig().getStringList("waiting-scoreboard-lines").size();
                        for (String value : lines) {
                            // <server> is filled with the server MOTD. <on> and <max> come from
                            // the arena's current player list size and its maximum.
                            scoreboardManager.setLine(0, i, Utils.FormatText(player, value.replace("->", "»").replace(">>", "➣")
                                    .replace("<server>", Bukkit.getMotd())
                                    .replace("<map>",
                                            arena.getName())
                                    .replace("<on>",
                                            String.valueOf(arena.getPlayers().size()))
                                    .replace("<max>",
                                            String.valueOf(arena.getMaxPlayers()))
                                    .replace("<date>",
                                            dateFormat.format(date))));
                            i--;
                        }
                    }


                    if (scoreboardType == ScoreboardType.STARTING) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
                        Date date = new Date();

                        scoreboardManager.setTitle(0, Utils.FormatText(player, Scoreboard.getConfig().getString("starting-scoreboard-title")));
                        List<String> lines = Scoreboard.getConfig().getStringList("starting-scoreboard-lines");
                        int i = Scoreboard.getConfig().getStringList("starting-scoreboard-lines").size();
                        for (String value : lines) {
                            // Only the <date> replacement happens before FormatText. The arrow
                            // swaps and the other placeholders are applied to FormatText's output,
                            // so the map name and the counts are not passed through it.
                            scoreboardManager.setLine(0, i, Utils.FormatText(player, value
                                    .replace("<date>", dateFormat.format(date))
                            )
                                    .replace("->", "»")
                                    .replace(">>", "➣")
                                    .replace("<server>", Bukkit.getMotd())
                                    .replace("<map>",
                                            arena.getName())
                                    .replace("<on>",
                                            String.valueOf(arena.getPlayers().size()))
                                    .replace("<max>",
                                            String.valueOf(arena.getMaxPlayers()))
                                    .replace("<time>",
                                            String.valueOf(arena.getCounter())));
                            i--;
                        }
                    }

                    if (scoreboardType == ScoreboardType.INGAME) {

                        // addTeam is called with the arena's players on every run while the game
                        // is in progress.
                        scoreboardManager.addTeam("team", arena.getPlayerArray());
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
                        // The counter is split into minutes and seconds. Example: 125 gives 2
                        // minutes and 5 seconds; 5 is padded to "05" and a "0" is put in front of
                        // the minutes, giving "02:05".
                        int seconds = arena.getCounter();
                        int minutes = seconds / 60;
                        seconds -= minutes * 60;
                        String sseconds = Integer.toString(seconds);
                        if (seconds <= 9) {
                            sseconds = "0" + sseconds;
                        }
                        String sMinutes = Integer.toString(minutes);
                        String timeLeft = "0" + sMinutes + ":" + sseconds;
                        // The "##" pattern prints no fraction digits. Example: 17.3 health plus
                        // amplifier-0 absorption (4) gives 21.3, shown as "21".
                        DecimalFormat healthFormat = new DecimalFormat("##");
                        Date date = new Date();

                        scoreboardManager.setTitle(0, Utils.FormatText(player, Scoreboard.getConfig().getString("ingame-scoreboard-title")));
                        List<String> lines = Scoreboard.getConfig().getStringList("ingame-scoreboard-lines");
                        int i = Scoreboard.getConfig().getStringList("ingame-scoreboard-lines").size();
                        for (String value : lines) {
                            // If building a line throws, the line is skipped. Because i-- sits
                            // inside the try, the next line takes the skipped line's index.
                            try {
                                scoreboardManager.setLine(0, i, Utils.FormatText(player, value
                                        .replace("->", "»")
                                        .replace(">>", "➣")
                                        .replace("<score>",
                                                arena.team1 +
                                                        " - " +
                                                        arena.team2)
                                        .replace("<map>",
                                                arena.getName())
                                        .replace("<enemy>",
                                                "&c" + arena.getEnemy(player).getName() + "  &a" + healthFormat.format(arena.getEnemy(player).getHealth() + absorpHearts(arena.getEnemy(player))) + "&c❤")
                                        .replace("<you>",
                                                "&a" + player.getName() + "  &a" + healthFormat.format(player.getHealth() + absorpHearts(player)) + "&c❤")
                                        .replace("<info-time>", "")
                                        .replace("<time>", timeLeft)
                                        .replace("<date>",
                                                dateFormat.format(date))));
                                i--;
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // toggleScoreboard is called only when the player's current scoreboard is not
                    // this manager's board, so it does not run on every tick.
                    if (scoreboards.containsKey(player.getName())) {
                        ScoreboardManager scm = scoreboards.get(player.getName());
                        if (scm.getScoreboard() != player.getScoreboard()) {
                            scm.toggleScoreboard();
                        }
                    }
                }
            }
        }.runTaskTimer(this, 20L, 0L);
    }

    /**
     * Returns the plugin set at the start of onEnable. It is null before the first enable.
     */
    public static Main getInstance() {
        return instance;
    }

    /**
     * Returns the shared Utils created when the class loads.
     */
    public static Utils getUtils() { return utils; }

    /**
     * Reports whether onDisable has started. It is false after a successful onEnable.
     */
    public boolean isStop() {
        return stop;
    }
}
