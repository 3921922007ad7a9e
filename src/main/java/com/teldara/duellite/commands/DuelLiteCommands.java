/*
 * Runs every subcommand of one plugin command by matching the first argument in onCommand, and
 * supplies tab completions for that command. Duel invitations live in a static map from the
 * invited player to the inviter: "duel" fills it, and "accept" or "deny" empties it. Arena setup
 * takes several calls in a row and keeps its progress in instance fields. "create" records who is
 * setting up and the arena name, then setWaiting, setspawn and setCreator store locations and the
 * creator. setCreator itself runs setmaxplayers 2, which passes everything to
 * ArenaManager.createArena.
 */
package com.teldara.duellite.commands;

import com.teldara.duellite.Main;
import com.teldara.duellite.arenamanager.Arena;
import com.teldara.duellite.arenamanager.ArenaManager;
import com.teldara.duellite.config.ConfigManager;
import com.teldara.duellite.utils.PlayerInfo;
import com.teldara.duellite.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * One object serves as both executor and tab completer. The setup fields below belong to it, so
 * only one arena can be in setup at a time.
 */
public class DuelLiteCommands implements CommandExecutor, TabCompleter {
    /**
     * Maps each invited player to the player who invited them. Because it is static, every
     * instance sees the same pending invites. "duel" refuses a target who is already a key, so
     * each target holds at most one invite.
     */
    public static HashMap<Player, Player> duel = new HashMap<>();
    /**
     * The player allowed to run the setup steps. A later "create" by anyone with the permissions
     * replaces this player. The other setup fields keep whatever they held until a step overwrites
     * them.
     */
    private Player setupPlayer = null;
    /**
     * Arena name taken from "create". It is also printed in the setspawn and setMaxPlayers
     * confirmations.
     */
    private String name = null;
    private String Creator = null;
    private Location Spawn1 = null;
    private Location Spawn2 = null;
    /**
     * Waiting location captured by setWaiting. It is passed to createArena as is, and is null if
     * setWaiting was never run.
     */
    private Location WaittingSpawn = null;
    /**
     * Copied from the parsed setMaxPlayers argument just before the arena is created.
     */
    private Integer MaxPlayers = null;

    /**
     * Each branch returns true except "leave" by a player not in an arena, which returns false so
     * the server also prints the command's usage text. Player subcommands come first. Every
     * subcommand after the admin check needs both the admin node and its own node.
     */
    public boolean onCommand(CommandSender sender, Command comanda, String label, String[] argument) {
        // The console is rejected up front because each branch uses the sender as a Player.
        if (!(sender instanceof Player)) {
            sender.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.onlyplayer")));
            return true;
        }
        Player p = (Player) sender;
        // With no subcommand the sender gets the help text instead.
        if (argument.length == 0) {
            help(p);
            return true;
        }


        // Needs exactly a target name, so "duel" alone or with extra words gets the usage message.
        if (argument[0].equalsIgnoreCase("duel")) {
            if (argument.length != 2) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.usage").replace("<cmd>", "duel <player>")));
                return true;
            }
            // Any exception in this branch is swallowed, and the command still reports as handled.
            try {
                Player t = Bukkit.getPlayer(argument[1]);

                if (t != null) {
                    // Inviting yourself is refused with the same message as an unknown player.
                    if (t == p) {
                        p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.noplayer")));
                        return true;
                    }
                    // A target who already has a pending invite cannot be invited again until they
                    // accept or deny.
                    if (duel.containsKey(t)) {
                        p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.already")));
                        return true;
                    }
                    // The map entry is written inside the loop, once per invite line, with the
                    // same key and value each time. If duel-invite is an empty list, nothing is
                    // sent and no invite is recorded, but the inviter still gets the success
                    // message.
                    for (String line : Main.getInstance().Messages.getConfig().getStringList("messages.duel-invite")) {
                        t.sendMessage(Utils.translate(line.replace("<player>", p.getName())));
                        duel.put(t, p);
                    }
                    p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.duel-succes").replace("<player>", t.getName())));
                    return true;
                }
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.noplayer")));
                return true;
            } catch (Exception ex) {
                return true;
            }
        }

        // The accepting player must be a key in the duel map. Their inviter is read back with
        // duel.get(p).
        if (argument[0].equalsIgnoreCase("accept")) {
            try {
                if (!duel.containsKey(p)) {
                    p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.noplayer")));
                    return true;
                }
                // Walks the arena names under the "Arena" section in file order. If that section
                // is missing, the resulting exception is caught below and its stack trace printed.
                for (String keys : ArenaManager.arenaConfig.getConfigurationSection("Arena").getKeys(false)) {
                    Arena arena = ArenaManager.getArena(keys);
                    if (arena == null) continue;
                    // The first arena with no players takes both duelists, inviter first. If no
                    // arena is empty, the invite stays pending and neither player is told.
                    if (arena.getPlayers().size() == 0) {
                        duel.get(p).sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.duel-accept").replace("<player>", p.getName())));
                        arena.addPlayer(duel.get(p));
                        arena.addPlayer(p);
                        // Removing the entry after both have joined stops the same invite from
                        // being accepted twice.
                        duel.remove(p);
                        return true;
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }

        }
        // Tells the inviter and drops the invite. With no pending invite the command does nothing.
        if (argument[0].equalsIgnoreCase("deny")) {
            if (duel.containsKey(p)) {
                duel.get(p).sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.duel-deny").replace("<player>", p.getName())));
                duel.remove(p);
            }
            return true;
        }
        if (argument[0].equalsIgnoreCase("play")) {
            Main.getUtils().openSelector(p, 1);
            return true;
        }
        // Puts the player in the first arena that is not in game, or in game but empty. If none
        // qualifies, nothing happens and no message is sent.
        if (argument[0].equalsIgnoreCase("randomjoin")) {
            for (String keys : ArenaManager.arenaConfig.getConfigurationSection("Arena").getKeys(false)) {
                Arena arena = ArenaManager.getArena(keys);
                if (arena != null) {
                    if (!arena.isInGame()) {
                        arena.addPlayer(p);
                        return true;
                    } else if (arena.getPlayers().size() == 0) {
                        arena.addPlayer(p);
                        return true;
                    }
                }
            }
            return true;
        }

        // Permission nodes are built from the game name in lower case. If getGame returned "Duel",
        // this node would be "duel.list".
        if (argument[0].equalsIgnoreCase("list")) {
            if (!p.hasPermission(Main.getUtils().getGame().toLowerCase() + ".list")) {
                sender.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nopermission")));
                return true;
            }
            p.sendMessage(Main.getUtils().replace("&cArena: " + Main.getUtils().getArenaList()));
            return true;
        }
        // Restarts the plugin by calling onDisable and then onEnable on the running instance.
        if (argument[0].equalsIgnoreCase("reload")) {
            if (!p.hasPermission(Main.getUtils().getGame().toLowerCase() + ".reload")) {
                sender.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nopermission")));
                return true;
            }
            // If the caller is in an arena, every online player is passed to that arena's
            // removePlayer before the restart. Otherwise the plugin simply restarts.
            Arena arena = ArenaManager.getArena(PlayerInfo.getArena(p));
            if (arena == null) {
                Main.getInstance().onDisable();
                Main.getInstance().onEnable();
                return true;
            }
            for (Player arenaPlayer : Bukkit.getOnlinePlayers()) {
                arena.removePlayer(arenaPlayer);
            }
            Main.getInstance().onDisable();
            Main.getInstance().onEnable();
            return true;
        }
        if (argument[0].equalsIgnoreCase("stats")) {
            if (!p.hasPermission(Main.getUtils().getGame().toLowerCase() + ".stats")) {
                sender.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nopermission")));
                return true;
            }
            // With no name given, the player re-runs the command with their own name under the
            // registered command name. For example, "stats" by <name> becomes "<command> stats
            // <name>", which comes back through this branch with two arguments.
            if (argument.length == 1) {
                p.performCommand("(cmd) stats ".replace("(cmd)", comanda.getName()) + p.getName());
                return true;
            }
            Player t = Bukkit.getPlayer(argument[1]);
            if (t == null) {
                sender.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.noplayer")));
                return true;
            }
            // Status is built for the target. Its values fill the placeholders of each configured
            // stats line.
            PlayerInfo.Status status = new PlayerInfo.Status(t);
            for (String line : Main.getInstance().Messages.getConfig().getStringList("messages.stats")) {
                // "->" is replaced before ">>", then each stat placeholder is swapped for its
                // number and the target's name.
                p.sendMessage(Utils.translate(line.replace("->", "\u00bb").replace(">>", "\u27a3").replace("<wins>", status.getWins() + "").replace("<score>", status.getScore() + "").replace("<deaths>", status.getDeaths() + "").replace("<name>", t.getName()).replace("<kills>", status.getKills() + "")));
            }
            return true;
        }


        // Needs exactly an arena name, and the arena must resolve through ArenaManager.getArena
        // before addPlayer is called.
        if (argument[0].equalsIgnoreCase("join")) {
            if (argument.length != 2) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.usage").replace("<cmd>", "join <arena>")));
                return true;
            }
            if (ArenaManager.getArena(argument[1]) == null) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.noexist")));
                return true;
            }
            Arena a = ArenaManager.getArena(argument[1]);
            a.addPlayer(p);
            return true;
        }


        // Only players that PlayerInfo marks as in an arena get past this check. Their arena is
        // found by the name PlayerInfo stores.
        if (argument[0].equalsIgnoreCase("leave")) {
            if (!PlayerInfo.isInArena(p)) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.noonarena")));
                return false;
            }
            Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
            a.removePlayer(p);
            return true;
        }


        // From here on, every subcommand needs the admin node first. A name that matches nothing
        // below also has to pass this check, then ends silently at the setlobby test.
        if (!p.hasPermission(Main.getUtils().getGame().toLowerCase() + ".admin")) {
            sender.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nopermission")));
            return true;
        }
        // Needs the delete node as well as admin, plus an existing arena name. The arena is
        // removed through ArenaManager, then looked up again for removal from Arena.arenaObjects.
        if (argument[0].equalsIgnoreCase("delete")) {
            if (!p.hasPermission(Main.getUtils().getGame().toLowerCase() + ".delete")) {
                sender.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nopermission")));
                return true;
            }
            if (argument.length != 2) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.usage").replace("<cmd>", "delete <arena>")));
                return true;
            }
            String name = argument[1];
            if (ArenaManager.getArena(name) == null) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.noexist")));
                return true;
            }
            ArenaManager.deleteArena(name);
            Arena.arenaObjects.remove(ArenaManager.getArena(name));
            p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.delete").replace("<name>", name)));
            return true;
        }
        // setupPlayer and name are assigned before the existence check. So even a refused create
        // makes the caller the setup player and changes the stored name.
        if (argument[0].equalsIgnoreCase("create")) {
            if (!p.hasPermission(Main.getUtils().getGame().toLowerCase() + ".create")) {
                sender.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nopermission")));
                return true;
            }
            if (argument.length != 2) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.usage").replace("<cmd>", "create <arena>")));
                return true;
            }
            this.setupPlayer = p;
            this.name = argument[1];
            if (ArenaManager.getArena(name) != null) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.exist")));
                return true;
            }
            p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.create").replace("<name>", name)));
            p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.setwaiting-info")));
            return true;
        }
        // Takes no extra arguments; any extras get a fixed text in place of a usage message. On
        // success it stores the caller's current location as the waiting spawn.
        if (argument[0].equalsIgnoreCase("setWaiting")) {
            if (!p.hasPermission(Main.getUtils().getGame().toLowerCase() + ".setwaiting")) {
                sender.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nopermission")));
                return true;
            }
            if (argument.length != 1) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&71vs1&7!"));
                return true;
            }
            if (this.setupPlayer != p) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nocreate")));
                return true;
            }
            this.WaittingSpawn = p.getLocation();
            p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.setwaiting")));
            p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.setspawn-info")));
            return true;
        }
        // Only "1" or "2" stores a spawn at the caller's location. Any other value returns without
        // a message.
        if (argument[0].equalsIgnoreCase("setspawn")) {
            if (!p.hasPermission(Main.getUtils().getGame().toLowerCase() + ".spawn")) {
                sender.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nopermission")));
                return true;
            }
            if (argument.length != 2) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.usage").replace("<cmd>", "setspawn <1-2>")));
                return true;
            }
            if (this.setupPlayer != p) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nocreate")));
                return true;
            }
            if (argument[1].equalsIgnoreCase("1")) {
                this.Spawn1 = p.getLocation();
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7" + name + " Spawn 1 &aset&7!"));
                return true;
            }
            if (argument[1].equalsIgnoreCase("2")) {
                this.Spawn2 = p.getLocation();
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7" + name + " Spawn 2 &aset&7!"));
                return true;
            }
            return true;
        }
        // Stores the creator, then makes the player run setmaxplayers 2. That call passes through
        // both permission checks again. A player who lacks the setmaxplayers node gets a
        // permission message, and no arena is created.
        if (argument[0].equalsIgnoreCase("setCreator")) {
            if (!p.hasPermission(Main.getUtils().getGame().toLowerCase() + ".setcreator")) {
                sender.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nopermission")));
                return true;
            }
            if (argument.length != 2) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.usage").replace("<cmd>", "setCreator <name>")));
                return true;
            }
            if (this.setupPlayer != p) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nocreate")));
                return true;
            }
            this.Creator = argument[1];
            p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.setmapcreator")));
            p.performCommand("(cmd) setmaxplayers 2".replace("(cmd)", comanda.getName()));
            return true;
        }
        if (argument[0].equalsIgnoreCase("setMaxPlayers")) {
            if (!p.hasPermission(Main.getUtils().getGame().toLowerCase() + ".setmaxplayers")) {
                sender.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nopermission")));
                return true;
            }
            // The number is parsed before the setup-player check. A non-number therefore gets the
            // nonumber message even from someone who is not setting up.
            if (argument.length != 2) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.usage").replace("<cmd>", "setmaxplayers <number>").replace("(cmd)", comanda.getName())));
                return true;
            }
            Integer maxPlayers = null;
            try {
                maxPlayers = Integer.valueOf(argument[1]);
            } catch (Exception ex) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nonumber")));
                return true;
            }
            if (this.setupPlayer != p) {
                p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nocreate")));
                return true;
            }
            // Completes the setup by passing all stored fields to createArena. Any field never set
            // this session is passed as null or with its earlier value. The setup fields are not
            // cleared afterwards, so a second call creates again with the same values.
            this.MaxPlayers = maxPlayers;
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7" + name + " has been created &aarena&7!"));
            p.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.create").replace("<name>", name)));
            ArenaManager.createArena(this.name, this.WaittingSpawn, this.Spawn1, this.Spawn2, this.MaxPlayers, this.Creator);
            return true;
        }
        // Any remaining subcommand other than setlobby ends here with no reply.
        if (!argument[0].equalsIgnoreCase("setlobby")) return true;
        if (!p.hasPermission(Main.getUtils().getGame().toLowerCase() + ".setlobby")) {
            sender.sendMessage(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.nopermission")));
            return true;
        }
        // Hands the player and the key MainLobby to ConfigManager.setLocation. No confirmation is
        // sent from here.
        ConfigManager.setLocation(p, "MainLobby");
        return true;
    }

    /**
     * Reached only from onCommand, so the sender is always a Player there. Which list is shown
     * depends solely on the literal "duel.admin" node, not on the game-derived prefix the
     * subcommands check.
     */
    private void help(CommandSender snd) {
        snd.sendMessage("");
        snd.sendMessage("");
        snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "        &aDuels-Lite - " + Main.pluginVersion));
        if ((snd instanceof Player) && snd.hasPermission("duel.admin")) {
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Create <Arena> &7&oCreate a arena"));
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Delete <Arena> &7&oDelete a arena"));
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 List &7&oView a list of currently created game arenas"));
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Join <arena> &7&oJoin on arena"));
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Leave &f&oLeave from arena"));
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Randomjoin &7&oJoin on arena fast"));
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Stats &7&oSee your stats"));
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Reload &7&oReload plugin"));
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Duel <player> &7&oInvite duel"));
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Setlobby &7&oSet Main lobby"));
        } else {
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Join <arena> &7&oJoin on arena"));
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Leave &7&oLeave from arena"));
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Randomjoin &7&oJoin on arena fast"));
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Stats &7&oSee your stats"));
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Reload &7&oReload plugin"));
            snd.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a\u2981 &f/1vs1 Duel <player> &7&oInvite duel"));
        }
    }


    /**
     * Only answers for the command named 1vs1. Returning null lets the server fall back to its
     * default completion of online player names.
     */
    public List<String> onTabComplete(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (cmd.getName().equalsIgnoreCase("1vs1")) {
            // Checked before the argument count, so "1" and "2" are offered whenever the first
            // argument is setspawn, including while that first word is still being completed.
            if (args[0].equalsIgnoreCase("setspawn")) {
                ArrayList<String> ints = new ArrayList<>();
                ints.add("1");
                ints.add("2");
                Collections.sort(ints);
                return ints;
            }

            // For duel and stats, the second argument is matched against online player names
            // without regard to case. An empty second argument lists every online player.
            if (args.length > 1 && ((args[0].equalsIgnoreCase("duel")) || (args[0].equalsIgnoreCase("stats")))) {
                ArrayList<String> players = new ArrayList<>();
                if (!args[1].equals("")) {
                    for (Player p : org.bukkit.Bukkit.getOnlinePlayers()) {
                        if (p.getName().toLowerCase().startsWith(args[1].toLowerCase())) players.add(p.getName());
                    }
                } else {
                    for (Player p : org.bukkit.Bukkit.getOnlinePlayers()) {
                        players.add(p.getName());
                    }
                }

                Collections.sort(players);
                return players;
            }
            // For join and delete, suggestions come from the keys of the "Arena" section of the
            // arena config, filtered by case-insensitive prefix. No suggestions are offered when
            // that section is absent.
            if (args.length > 1 && ((args[0].equalsIgnoreCase("join")) || (args[0].equalsIgnoreCase("delete")))) {
                ArrayList<String> arena = new ArrayList<>();

                if (!args[1].equals("")) {
                    FileConfiguration fc = ArenaManager.arenaConfig;
                    if (fc.contains("Arena")) {
                        for (String keys : fc.getConfigurationSection("Arena").getKeys(false)) {
                            if (keys.toLowerCase().startsWith(args[1].toLowerCase()))
                                arena.add(keys);
                        }
                    }
                } else {
                    FileConfiguration fc = ArenaManager.arenaConfig;
                    if (fc.contains("Arena")) {
                        for (String keys : fc.getConfigurationSection("Arena").getKeys(false)) {
                            arena.add(keys);
                        }
                    }
                }
                Collections.sort(arena);
                return arena;
            }
            // First-word completion filters a fixed list of subcommand names by case-insensitive
            // prefix and returns them sorted.
            if (args.length == 1) {
                ArrayList<String> commands = new ArrayList<>();
                ArrayList<String> matches = new ArrayList<>();
                commands.add("join");
                commands.add("leave");
                commands.add("top");
                commands.add("list");
                commands.add("randomjoin");
                commands.add("play");
                commands.add("stats");
                commands.add("create");
                commands.add("delete");
                commands.add("setwaiting");
                commands.add("setspawn");
                commands.add("setcreator");
                commands.add("setlobby");
                if (!args[0].equals("")) {

                    for (String s : commands) {
                        if (s.toLowerCase().startsWith(args[0].toLowerCase())) matches.add(s);
                    }
                } else for (String s : commands) {
                    matches.add(s);
                }
                Collections.sort(matches);
                return matches;
            }
        }

        // Also reached for a later argument of any other subcommand, giving the server's default
        // completion.
        return null;
    }
}
