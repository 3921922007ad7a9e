package com.teldara.duellite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class LobbyTest extends ServerTest {

    /**
     * Gives the item type in the slot, or null for an empty slot, so assertNull means the slot
     * holds nothing.
     */
    private Material at(String player, int slot) {
        ItemStack item = player(player).getInventory().getItem(slot);
        return item == null ? null : item.getType();
    }

    private String[] signLines(int x) {
        // Every sign sits at y 64, z 5 in world, so only x varies; colour codes are stripped so
        // the asserts compare plain text.
        Sign sign = (Sign) Bukkit.getWorld("world").getBlockAt(x, 64, 5).getState();
        return Arrays.stream(sign.getLines()).map(ChatColor::stripColor).toArray(String[]::new);
    }

    @Test
    void reloadAndLeavingHandOutLobbyItemsByItemsYmlAndJoinitem() throws IOException {
        createArena("a1");
        run("join alice", "join bob", "alice /1vs1 join a1");
        // Right after joining the arena, alice's slot 0 is empty, so the book seen later comes
        // from the reload.
        assertNull(at("alice", 0));
        set("items.yml", "stats.Enabled", false);
        set("items.yml", "play.DisplayName", null);
        set("config.yml", "joinitem.enabled", false);
        // The reload applies the three settings just written; without it they would wait for the
        // next start.
        String out = run("admin /1vs1 reload");
        // alice is online when the plugin enables: lobbyItem gives what items.yml enables
        assertEquals(Material.BOOK, at("alice", 0), out);
        // play.DisplayName was removed, and the name is still the default seen in StartTest.
        assertEquals("Play (Right Click)", ChatColor.stripColor(player("alice").getInventory().getItem(0).getItemMeta().getDisplayName()));
        // stats.Enabled false leaves the paper out of slot 1.
        assertNull(at("alice", 1), out);
        assertEquals(Material.RED_BED, at("alice", 8), out);

        // joinitem.enabled false: leaving gives back the player's own inventory, no lobby items
        player("bob").getInventory().clear();
        out = run("bob /1vs1 join a1", "bob /1vs1 leave");
        assertEquals("world", player("bob").getWorld().getName(), out);
        // Slots 0 to 35 are the hotbar and main storage.
        for (int slot = 0; slot < 36; slot++) assertNull(at("bob", slot), out);
        run("join carol");
        // carol joins only after the reload, so joinitem.enabled false also stops items on a fresh
        // join.
        assertNull(at("carol", 0), "no lobby items on join");
    }

    @Test
    void lobbyItemsOpenTheMenuShowStatsAndLeaveTheArena() {
        createArena("a1");
        String out = run("join alice", "alice slot 0", "alice use");
        assertEquals("Arena", ChatColor.stripColor(player("alice").getOpenInventory().getTitle()), out);
        out = run("alice slot 1", "alice use");
        // The paper in slot 1 prints the stats as chat lines addressed to alice.
        assertTrue(out.contains("[alice] Name: alice\n") && out.contains("[alice] Kills: 0\n"), out);

        run("alice /1vs1 join a1", "alice slot 8");
        assertEquals("duel1", player("alice").getWorld().getName());
        // Using the bed in slot 8 inside the arena sends alice back to world, with the book and
        // effects back.
        out = run("alice use", "alice show");
        assertEquals("world", player("alice").getWorld().getName(), out);
        assertEquals(Material.BOOK, at("alice", 0), out);
        assertTrue(out.contains("effects SPEED NIGHT_VISION"), out);
    }

    @Test
    void arenaMenuShowsStatesAndJoinsByLimeAndClockOnly() {
        createArena("a1");
        // Arena a2 is built like a1 but at z 50, so its waiting point tells later which arena was
        // joined.
        run("admin tp duel1 0 64 50", "admin /1vs1 create a2", "admin /1vs1 setwaiting", "admin tp duel1 10 64 50",
                "admin /1vs1 setspawn 1", "admin tp duel1 -10 64 50", "admin /1vs1 setspawn 2", "admin /1vs1 setcreator B");
        run("join alice", "join bob", "join carol", "alice /1vs1 play");
        Inventory menu = player("alice").getOpenInventory().getTopInventory();
        // a1 is in slot 0, a2 in slot 1 and the clock in the last slot of the first row.
        assertEquals(Material.LIME_TERRACOTTA, menu.getItem(0).getType());
        assertEquals("a2", ChatColor.stripColor(menu.getItem(1).getItemMeta().getDisplayName()));
        assertEquals(Material.CLOCK, menu.getItem(8).getType());

        // After both players join a1, 140 ticks let its countdown finish, so carol's menu sees it
        // in game.
        String out = run("alice click 0", "bob /1vs1 play", "bob click 0", "tick 140", "carol /1vs1 play");
        assertTrue(out.contains("[bob] bob has joined (2/2)!"), out);
        menu = player("carol").getOpenInventory().getTopInventory();
        assertEquals(Material.RED_TERRACOTTA, menu.getItem(0).getType(), out);
        assertEquals(Material.LIME_TERRACOTTA, menu.getItem(1).getType(), out);

        out = run("carol click 0");
        // A click on the red in-game arena is only cancelled; nothing else is printed.
        assertEquals("(cancelled InventoryClickEvent)\n", out);
        assertEquals(Material.RED_TERRACOTTA, menu.getItem(0).getType(), out);
        out = run("carol click 8");
        assertTrue(out.contains("[carol] carol has joined (1/2)!"), out);
        // The clock joined carol to a2, the waiting arena, whose waiting point has z 50.
        assertEquals("duel1 50.0", player("carol").getWorld().getName() + " " + player("carol").getLocation().getZ(), out);
    }

    @Test
    void joinSignFollowsItsArenaJoinsAndUnregisters() {
        createArena("a1");
        // Sign text is given as four lines split on |; the second sign names an arena that does
        // not exist.
        run("admin gamemode CREATIVE", "admin slot 4", "admin sign 5 64 5 1vs1|a1||", "admin sign 6 64 5 1vs1|nope||");
        String[] lines = signLines(5);
        // The sign is rewritten: the first line holds 1vs1 between marker characters, the second
        // the arena, the third its state and the fourth the player count.
        assertTrue(lines[0].equals("? 1vs1 ?") && lines[1].equals("a1") && lines[2].contains(" Waiting ") && lines[3].contains("0/2"), String.join("|", lines));
        // A sign naming an unknown arena keeps its text as typed.
        assertEquals(Arrays.asList("1vs1", "nope", "", ""), Arrays.asList(signLines(6)));
        // The sign is stored under its arena as world name, block coordinates and two 0.0 values.
        assertEquals(Arrays.asList("world,5,64,5,0.0,0.0"), yaml("arena.yml").getStringList("Signs.a1"));

        String out = run("join alice", "alice rightclick 5 64 5");
        assertTrue(out.contains("[alice] alice has joined (1/2)!"), out);
        assertEquals("»1/2«", signLines(5)[3]);
        run("join bob", "bob rightclick 5 64 5");
        assertEquals("» Starting «", signLines(5)[2]);
        assertEquals("»2/2«", signLines(5)[3]);
        run("tick 140");
        // After the countdown the state line changes from Starting to In-Game.
        assertEquals("» In-Game «", signLines(5)[2]);

        out = run("admin break 5 64 5");
        // Breaking a registered sign is allowed even while its arena is in game, and it drops the
        // stored entry.
        assertFalse(out.contains("cancelled"), out);
        assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(5, 64, 5).getType());
        assertTrue(yaml("arena.yml").getStringList("Signs.a1").isEmpty(), out);
        run("admin break 6 64 5");
        // Breaking a sign of no arena must log no errors.
        assertTrue(console.getErrors().isEmpty(), "a sign of no arena: " + console.getErrors());
    }
}
