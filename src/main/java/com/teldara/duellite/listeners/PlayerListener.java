/*
 * Handles the player lifecycle and lobby interactions for the duel plugin: joining, leaving,
 * commands, hotbar items, signs, pickups, drops and deaths. On join the player gets a scoreboard,
 * endless speed and night vision, the lobby items and a teleport to "MainLobby". On quit or kick
 * they leave their arena and their pending duel invites. Right-clicked lobby items and join signs
 * lead to the selector, leaving the arena, stats, or "1vs1 join". Deaths in an arena credit the
 * killer, set the winner and respawn the victim at once with nothing dropped.
 */
package com.teldara.duellite.listeners;

import com.teldara.duellite.Main;
import com.teldara.duellite.arenamanager.Arena;
import com.teldara.duellite.arenamanager.ArenaManager;
import com.teldara.duellite.arenamanager.ArenaState;
import com.teldara.duellite.commands.DuelLiteCommands;
import com.teldara.duellite.config.ConfigManager;
import com.teldara.duellite.config.Items;
import com.teldara.duellite.utils.Database;
import com.teldara.duellite.utils.PlayerInfo;
import com.teldara.duellite.utils.Utils;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {

        Player player = e.getPlayer();
        Main.getInstance().setScoreboard(player);
        // All active effects are removed before the two new ones are added, so effects a player
        // still carries on joining are cleared.
        player.getActivePotionEffects().forEach(potionEffect -> player.removePotionEffect(potionEffect.getType()));
        // A duration of Integer.MAX_VALUE ticks makes the effect effectively endless, and
        // amplifier 0 gives level I.
        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0));
        player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0));
        // With "joinitem.enabled" set, the inventory and armor are wiped and the play, stats and
        // back-to-lobby items go into their configured slots. The same block runs again after the
        // teleport and the stats setup below.
        if (Main.getInstance().Config.getConfig().getBoolean("joinitem.enabled")) {
            player.getInventory().clear();
            player.getInventory().setArmorContents(null);
            player.getInventory().setItem(Items.PLAY.getSlot(), Items.PLAY.toItemStack());
            player.getInventory().setItem(Items.STATS.getSlot(), Items.STATS.toItemStack());
            player.getInventory().setItem(Items.BACK_LOBBY.getSlot(), Items.BACK_LOBBY.toItemStack());
        }

        ConfigManager.teleportToLocation(player, "MainLobby");

        // With local storage, a player with no entry in Database.Local.deaths gets a new record,
        // so returning players keep their existing stats.
        if (!Main.getUtils().isMySQL()) {
            if (!Database.Local.deaths.containsKey(player.getUniqueId().toString())) {
                Database.Local.createPlayer(player);
            }
        }

        if (Main.getInstance().Config.getConfig().getBoolean("joinitem.enabled")) {
            player.getInventory().clear();
            player.getInventory().setArmorContents(null);
            player.getInventory().setItem(Items.PLAY.getSlot(), Items.PLAY.toItemStack());
            player.getInventory().setItem(Items.STATS.getSlot(), Items.STATS.toItemStack());
            player.getInventory().setItem(Items.BACK_LOBBY.getSlot(), Items.BACK_LOBBY.toItemStack());
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // Leaving while in an arena goes through Arena.removePlayer, the same call the leave item
        // uses.
        if (PlayerInfo.isInArena(p)) {
            Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
            a.removePlayer(p);
        }
        // Invites to and from the player are removed.
        if (DuelLiteCommands.duel.containsKey(p) || DuelLiteCommands.duel.containsValue(p)) {
            // remove(p) drops the invite keyed by this player, and removeIf then drops every entry
            // whose value is this player.
            DuelLiteCommands.duel.remove(p);
            DuelLiteCommands.duel.values().removeIf(p::equals);
        }
    }

    @EventHandler
    public void onKick(PlayerKickEvent e) {
        // Kicks are handled exactly like quits.
        Player p = e.getPlayer();
        if (PlayerInfo.isInArena(p)) {
            Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
            a.removePlayer(p);
        }
        if (DuelLiteCommands.duel.containsKey(p) || DuelLiteCommands.duel.containsValue(p)) {
            DuelLiteCommands.duel.remove(p);
            DuelLiteCommands.duel.values().removeIf(p::equals);
        }
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        // The check is case-insensitive, but replace changes every lower-case "duel" in the
        // message. For example, "/duel <player>" becomes "/1vs1 duel <player>" and runs through
        // the plugin's main command.
        if (e.getMessage().toLowerCase().startsWith("/duel")) {
            e.setMessage(e.getMessage().replace("duel", "1vs1 duel"));
        }
    }


    @EventHandler
    public void onInteractLobby(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        // Non-creative players cannot interact with anything in the lobby world. The lobby item
        // and sign handlers below still receive the cancelled event.
        if (p.getWorld().getName().contains(Main.getInstance().Config.getConfig().getString("lobby.world"))) {
            if (p.getGameMode() != GameMode.CREATIVE) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onInteractItem(PlayerInteractEvent playerInteractEvent) {
        // Only right clicks, on air or on a block, continue past this point.
        if (playerInteractEvent.getAction() != Action.RIGHT_CLICK_BLOCK) {
            if (playerInteractEvent.getAction() != Action.RIGHT_CLICK_AIR) {
                return;
            }
        }

        Player player = playerInteractEvent.getPlayer();
        if (player.getItemInHand() == null) return;
        if (!player.getItemInHand().hasItemMeta()) return;
        if (!player.getItemInHand().getItemMeta().hasDisplayName()) return;

        // Each item is recognised by its untranslated Items name, its material resolved through
        // XMaterial.matchXMaterial(...).get(), and a durability equal to the configured data
        // value. The play item opens selector page 1.
        if (player.getItemInHand().getItemMeta().getDisplayName().equals(Items.PLAY.getName()) && player.getItemInHand().getType() == XMaterial.matchXMaterial(Items.PLAY.getMaterial()).get().parseMaterial() && player.getItemInHand().getDurability() == Items.PLAY.getData()) {
            Main.getUtils().openSelector(player, 1);
            playerInteractEvent.setCancelled(true);
        }

        // The leave item acts only when the holder is in an arena, and the event is not cancelled
        // here.
        if (player.getItemInHand().getItemMeta().getDisplayName().equals(Items.GAME_LEAVE.getName()) && player.getItemInHand().getType() == XMaterial.matchXMaterial(Items.GAME_LEAVE.getMaterial()).get().parseMaterial() && player.getItemInHand().getDurability() == Items.GAME_LEAVE.getData()) {
            if (PlayerInfo.isInArena(player)) {
                Arena a = ArenaManager.getArena(PlayerInfo.getArena(player));
                a.removePlayer(player);
            }
        }


        if (player.getItemInHand().getItemMeta().getDisplayName().equals(Items.STATS.getName()) && player.getItemInHand().getType() == XMaterial.matchXMaterial(Items.STATS.getMaterial()).get().parseMaterial() && player.getItemInHand().getDurability() == Items.STATS.getData()) {
            PlayerInfo.Status status = new PlayerInfo.Status(player);

            List<String> msg = Main.getInstance().Messages.getConfig().getStringList("messages.stats");
            // The loop body cancels the event, and the update clause then sends one line with
            // <wins>, <score>, <deaths>, <name> and <kills> filled from the player's Status. With
            // an empty "messages.stats" list, nothing is sent and the event stays uncancelled.
            for (Iterator iterator = msg.iterator(); iterator.hasNext(); player.sendMessage(Utils.translate(iterator.next().toString().replace("->", "?").replace(">>", "➣").replace("<wins>", status.getWins() + "").replace("<score>", status.getScore() + "").replace("<deaths>", status.getDeaths() + "").replace("<name>", player.getName()).replace("<kills>", status.getKills() + "")))) {
                playerInteractEvent.setCancelled(true);
            }

            return;
        }
    }

    @EventHandler
    public void onSignClick(PlayerInteractEvent playerInteractEvent) {
        Player player = playerInteractEvent.getPlayer();

        if (playerInteractEvent.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if (playerInteractEvent.getClickedBlock().getState() instanceof Sign) {
                Sign s = (Sign) playerInteractEvent.getClickedBlock().getState();
                String arena = s.getLine(1);
                if (s.getLine(0).equalsIgnoreCase(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.sign")))) {
                    player.performCommand("1vs1 join " + arena);
                }
            }
        }


    }

    @EventHandler
    public void onLobbyPickupItem(PlayerPickupItemEvent e) {
        Player player = e.getPlayer();

        // Pickups in the lobby are blocked outside creative mode.
        if (player.getWorld().getName().contains(Main.getInstance().Config.getConfig().getString("lobby.world"))) {
            if (player.getGameMode() != GameMode.CREATIVE) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void OnPickItem(PlayerPickupItemEvent playerPickupItemEvent) {
        Player player = playerPickupItemEvent.getPlayer();
        if (PlayerInfo.isInArena(player)) {
            Arena a = ArenaManager.getArena(PlayerInfo.getArena(player));
            // In an arena, pickups are allowed only during IN_GAME.
            if (a.getState() == ArenaState.PREPARE || a.getState() == ArenaState.IN_WAITING || a.getState() == ArenaState.STARTING || a.getState() == ArenaState.END) {

                playerPickupItemEvent.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onItemDrop(PlayerDropItemEvent e) {
        Player p = e.getPlayer();
        // Arena players can never drop items, whatever the arena state.
        if (PlayerInfo.isInArena(p)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player p = e.getEntity();
        // Death messages are hidden for every death, not only deaths in arenas.
        e.setDeathMessage(null);
        if (PlayerInfo.isInArena(p) && p instanceof Player) {
            Arena a = ArenaManager.getArena(PlayerInfo.getArena(p));
            // Only a player killer gets a kill, a win and the kill sound, and a win is added for
            // every such kill.
            if (p.getKiller() instanceof Player) {
                PlayerInfo.Status status = new PlayerInfo.Status(p.getKiller());
                status.addKills();
                status.addWins();


                try {
                    p.getKiller().playSound(p.getKiller().getLocation(), XSound.valueOf(Main.getInstance().Sound.getConfig().getString("sound.kill")).parseSound(), 1, 1);
                } catch (Exception ex) {
                    Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Sound Name: &c" + Main.getInstance().Sound.getConfig().getString("sound.kill") + " &7is not valid."));
                }

                try {
                    // setWinner declares InterruptedException. Here it is only printed, so the
                    // death cleanup below still runs.
                    a.setWinner(p.getKiller());
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }

            // The victim respawns immediately through the Spigot API, and the experience and item
            // drops are cleared so nothing falls to the ground.
            e.getEntity().spigot().respawn();
            e.setDeathMessage(null);
            e.setDroppedExp(0);
            e.getDrops().clear();

            // The victim's death counter rises whether or not a player killed them.
            PlayerInfo.Status status = new PlayerInfo.Status(p);
            status.addDeaths();
        }
    }
}
