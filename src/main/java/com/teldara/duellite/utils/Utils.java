/*
 * Static helpers handle colour codes and PlaceholderAPI text, and instance helpers handle the
 * arena selector menu, the arena list, location strings, fireworks and rank lines. Ranks come from
 * MySQL through count when mysql.yml enables it, and otherwise from the kills and deaths maps of
 * Database.Local. The MySQL table name is the plugin's game field.
 */
package com.teldara.duellite.utils;

import com.cryptomorin.xseries.XMaterial;
import com.teldara.duellite.Main;
import com.teldara.duellite.arenamanager.Arena;
import com.teldara.duellite.arenamanager.ArenaState;
import com.teldara.duellite.config.ConfigManager;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.FireworkMeta;

public class Utils {

    /**
     * One shared generator picks the firework type, colours, flicker and trail.
     */
    private static final Random random = new Random();

    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Fills the player's PlaceholderAPI placeholders when PlaceholderAPI is enabled, then the
     * colour codes.
     */
    public static String FormatText(Player player, String text) {
        // Without this check, a server lacking PlaceholderAPI would reach that class and fail.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            text = me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(player, text);
        }
        return translate(text);
    }

    public static Main getInstance() {
        return Main.getInstance();
    }

    public static Utils getUtile() {
        return Main.getUtils();
    }

    public String getGame() {
        return Main.getInstance().game;
    }

    public String replace(String text) {
        return translate(text);
    }

    /**
     * The arena menu: a lime item for each arena that is waiting, a red one for the others, and a
     * clock that joins a free arena.
     */
    public void openSelector(Player player, int page) {
        List<Arena> arenas = Arena.arenaObjects;
        // The menu gets one row per full 9 arenas plus one more row, capped at 6 rows: 4 arenas
        // give 9 slots, 9 give 18, and 60 would give 63 but are capped at 54.
        int size = Math.min(54, (arenas.size() / 9 + 1) * 9);
        Inventory inventory = Bukkit.createInventory(null, size,
                translate(Main.getInstance().Messages.getConfig().getString("messages.arena")));
        // The last slot is kept for the clock, so at most size - 1 arenas are shown; with 60
        // arenas only the first 53 appear.
        for (int i = 0; i < arenas.size() && i < size - 1; i++) {
            Arena arena = arenas.get(i);
            XMaterial material = arena.getState() == ArenaState.IN_WAITING ? XMaterial.LIME_TERRACOTTA : XMaterial.RED_TERRACOTTA;
            inventory.setItem(i, new ItemBuilder(material.parseMaterial())
                    .setDisplayName(translate("&f" + arena.getName())).build());
        }
        inventory.setItem(size - 1, new ItemBuilder(XMaterial.CLOCK.parseMaterial())
                .setDisplayName(translate("&eRandom arena")).build());
        player.openInventory(inventory);
    }

    public String getArenaList() {
        List<String> names = new ArrayList<>();
        for (Arena arena : Arena.arenaObjects) {
            names.add(arena.getName());
        }
        // With no arenas the result is an empty string.
        return String.join(", ", names);
    }

    public boolean isMySQL() {
        return Main.getInstance().Mysql.getConfig().getBoolean("mysql.enabled");
    }

    public String seterilizeLocation(Location location) {
        return ConfigManager.locationToStringWithRotation(location);
    }

    public Location unSeterilizeLocation(String location) {
        return ConfigManager.stringToLocation(location);
    }

    public void clearTitle(Player player) {
        player.resetTitle();
    }

    public void randomFireworks(Location location) {
        FireworkEffect.Type[] types = FireworkEffect.Type.values();
        Firework firework = (Firework) location.getWorld().spawnEntity(location, EntityType.FIREWORK);
        FireworkMeta meta = firework.getFireworkMeta();
        // Each colour channel is drawn from 0 to 255, so the burst and the fade get unrelated
        // random colours.
        meta.addEffect(FireworkEffect.builder()
                .with(types[random.nextInt(types.length)])
                .withColor(Color.fromRGB(random.nextInt(256), random.nextInt(256), random.nextInt(256)))
                .withFade(Color.fromRGB(random.nextInt(256), random.nextInt(256), random.nextInt(256)))
                .flicker(random.nextBoolean())
                .trail(random.nextBoolean())
                .build());
        // Power 1 gives a short flight before the burst.
        meta.setPower(1);
        firework.setFireworkMeta(meta);
    }

    /**
     * The player's place among all players with stats, ordered by score (kills minus deaths),
     * highest first; players with the same score share a place.
     */
    public String getRank(Player player) {
        int score = new PlayerInfo.Status(player).getScore();
        int place = 1;
        if (isMySQL()) {
            // Each player with a strictly higher score moves the place down by one, so ties share
            // it: for scores 5, 3 and 3, both players with 3 are in place 2.
            place += count(" WHERE Kills - Deaths > ?", score);
        } else {
            // Only players with a kills entry are counted, and a missing deaths entry counts as 0.
            for (Map.Entry<String, Integer> kills : Database.Local.kills.entrySet()) {
                if (kills.getValue() - Database.Local.deaths.getOrDefault(kills.getKey(), 0) > score) place++;
            }
        }
        return String.valueOf(place);
    }

    /**
     * "/" and how many players are ranked.
     */
    public String getRankProcces(Player player) {
        // With MySQL every row of the game table counts; locally, only players with a kills entry
        // count.
        return "/" + (isMySQL() ? count("") : Database.Local.kills.size());
    }

    private int count(String where, Object... params) {
        // The where text follows the table name as written and params go to Query with it; an
        // exception or an empty result yields 0.
        try (ResultSet rs = Database.MySQL.Query("SELECT COUNT(*) FROM " + getGame() + where, params)) {
            return rs.next() ? rs.getInt(1) : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
