/*
 * Plays whole duels on a test server, covering joining and leaving the waiting area, the
 * countdown, duel invites, best-of-three rounds with kits and scores, and rounds tied on timeout.
 * It also covers matches ended by leave, quit or kick, the arena world reset, the events other
 * plugins receive and the stats saved on stop. fight brings alice and bob into round one of arena
 * a1. The checks read the scripted output, player state, worlds and data.yml.
 */
package com.teldara.duellite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Firework;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class DuelTest extends ServerTest {

    /** Arena a1 made, alice and bob online; they join it and the countdown runs out (round 1 on, kits given). */
    private String fight() {
        createArena("a1");
        return run("join alice", "join bob", "alice /1vs1 join a1", "bob /1vs1 join a1", "tick 150");
    }

    private String lines(String... l) {
        return String.join("\n", l);
    }

    @Test
    void joinWaitsWithLeaveItemSecondStartsCountdownLeaveReopens() {
        createArena("a1");
        run("join alice", "join bob", "alice slot 3");
        String out = run("alice /1vs1 join a1");
        assertTrue(out.contains("[alice] alice has joined (1/2)!"), out);
        assertEquals("duel1", player("alice").getWorld().getName(), out);
        assertEquals(0, player("alice").getLocation().getBlockX());
        // While waiting, the leave bed sits in slot 8 and the lobby book in slot 0 is gone.
        assertEquals(Material.RED_BED, player("alice").getInventory().getItem(8).getType());
        assertEquals(null, player("alice").getInventory().getItem(0), "lobby items put away");
        out = run("bob /1vs1 join a1", "tick 20");
        // The countdown shows as a chat line, a title and the experience level, which is 5 at the
        // first step.
        assertTrue(out.contains("[bob] The game starts in 5 seconds!") && out.contains("[alice] (title) 5"), out);
        assertEquals(5, player("alice").getLevel());
        // bob leaving during the countdown stops it, so 100 ticks pass without a four-second
        // message.
        out = run("bob /1vs1 leave", "tick 100");
        assertTrue(out.contains("[alice] bob has quit!"), out);
        assertFalse(out.contains("starts in 4"), "countdown stopped: " + out);
        assertEquals("world", player("bob").getWorld().getName());
        assertEquals(Material.BOOK, player("bob").getInventory().getItem(0).getType(), "lobby items back");
        // randomjoin puts carol into a1, where the countdown starts again from 5.
        out = run("join carol", "carol /1vs1 randomjoin", "tick 20");
        assertTrue(out.contains("[alice] carol has joined (2/2)!") && out.contains("[carol] The game starts in 5"), "waiting again: " + out);
    }

    @Test
    void joinAndLeaveErrors() {
        createArena("a1");
        String out = run("join alice", "join bob", "join carol", "alice /1vs1 join", "alice /1vs1 join nope",
                "alice /1vs1 leave", "alice /1vs1 join a1", "alice /1vs1 join a1", "bob /1vs1 join a1",
                "carol /1vs1 join a1", "tick 200", "carol /1vs1 randomjoin");
        // Each faulty command's reply appears in order, ending with alice's second join being
        // refused.
        assertTrue(out.contains(lines("[alice] Usage /1vs1 join <arena>!", "[alice] Arena dosen't exist!",
                "[alice] You're not in arena!", "[alice] /1vs1 <subcommand>", "[alice] alice has joined (1/2)!", "[alice] You're already in an arena!")), out);
        // After 200 ticks the game has started, so carol gets no join line and stays in the lobby
        // world.
        assertTrue(out.contains("[carol] Game already started!\n"), "countdown on: " + out);
        assertFalse(out.contains("[carol] carol has joined"), out);
        assertEquals("world", player("carol").getWorld().getName());
    }

    @Test
    void duelInviteAcceptDenyAndTheirErrors() {
        createArena("a1");
        String out = run("join alice", "join bob", "join carol", "alice /duel bob");
        // Both /duel and /1vs1 duel send the invite, and bob is told how to accept or deny it.
        assertTrue(out.contains("[bob] alice invited you to a duel\n[bob] /1vs1 accept to accept\n[bob] /1vs1 deny to reject")
                && out.contains("[alice] You challenged bob duel!"), out);
        out = run("alice /1vs1 duel alice", "alice /1vs1 duel nobody", "alice /1vs1 duel", "carol /1vs1 duel bob");
        // Inviting yourself counts as player not found, and a second invite to a player who
        // already has one is refused with no new message to bob.
        assertTrue(out.contains(lines("[alice] Player not found!", "[alice] Player not found!",
                "[alice] Usage /1vs1 duel <player>!", "[carol] Player already provoked!")), out);
        assertFalse(out.contains("[bob] carol invited you to a duel"), "the first invite stands: " + out);
        // Once bob has denied, accept has nothing to act on, so no one joins.
        out = run("bob /1vs1 deny", "bob /1vs1 accept");
        assertTrue(out.contains("[alice] bob rejected the challenge!"), out);
        assertFalse(out.contains("joined"), "nothing left to accept: " + out);
        out = run("carol /duel bob", "bob /1vs1 accept");
        // Accepting puts both players into the arena, the inviter first.
        assertTrue(out.contains(lines("[carol] bob accepted the challenge!", "[carol] carol has joined (1/2)!",
                "[carol] bob has joined (2/2)!")), out);
        assertEquals("duel1", player("bob").getWorld().getName());
        assertTrue(console.getErrors().isEmpty(), console.getErrors().toString());
    }

    @Test
    void bestOfThreeWithKillsStatsBroadcastFireworksAndLobby() {
        String out = fight();
        // Each countdown step from 5 down to 1 appears in the output.
        for (int n = 5; n >= 1; n--) assertTrue(out.contains("[bob] The game starts in " + n + " seconds!"), out);
        for (String name : new String[]{"alice", "bob"}) {
            assertTrue(out.contains("[" + name + "] (title) Go") && out.contains("[" + name + "]    >> Map: a1 by Builder   "), out);
        }
        assertEquals(10, player("alice").getLocation().getBlockX(), "spawn 1");
        assertEquals(-10, player("bob").getLocation().getBlockX(), "spawn 2");
        assertEquals(Material.IRON_SWORD, player("bob").getInventory().getItem(0).getType());
        assertEquals(Material.IRON_HELMET, player("bob").getInventory().getHelmet().getType());
        out = run("alice attack bob 15");
        // The first 15 damage leaves bob at 5, and the second ends the round: alice wins it and
        // bob is back at 20.
        assertEquals(5.0, player("bob").getHealth(), "they can hurt each other: " + out);
        out = run("alice attack bob 15");
        assertTrue(out.contains("[bob] (subtitle) alice won the round!"), out);
        assertEquals(20.0, player("bob").getHealth(), "respawned");
        // 40 ticks later round 2 starts from the spawns with the score at 1 - 0.
        out = run("tick 40", "alice show");
        assertTrue(out.contains("Score: 1 - 0"), out);
        assertEquals(10, player("alice").getLocation().getBlockX(), "round 2 from the spawns");
        out = run("bob attack alice 20", "tick 40", "alice show");
        assertTrue(out.contains("Score: 1 - 1"), out);
        String uuid = player("alice").getUniqueId().toString();
        // Alice's second round win ends the best of three at 2 - 1 with a broadcast.
        out = run("alice attack bob 20");
        assertTrue(out.contains("alice has won a1!\n"), "broadcast: " + out);
        // After 40 ticks both players are back on the lobby point with their lobby items.
        out = run("tick 40");
        for (String name : new String[]{"alice", "bob"}) {
            out = run(name + " show");
            assertTrue(out.contains("world world 0.5 64.5 0.5") && out.contains("slot 0 BOOK"), out);
        }
        assertEquals(null, player("alice").getShownTitle()[0], "title cleared");
        assertTrue(Bukkit.getWorld("world").getEntities().stream().anyMatch(e -> e instanceof Firework));
        out = run("join carol", "carol /1vs1 join a1");
        assertTrue(out.contains("carol has joined (1/2)!"), "arena waiting again: " + out);
        // The server is stopped before data.yml is read, so the checks see the saved stats.
        console.stop();
        assertEquals(2, yaml("data.yml").getInt("Kills." + uuid), "2 kills");
        assertEquals(2, yaml("data.yml").getInt("Wins." + uuid), "a win a kill");
        assertEquals(1, yaml("data.yml").getInt("Deaths." + uuid));
    }

    @Test
    void roundRunningOutIsTiedAndNothingScores() {
        fight();
        // 6000 ticks without a kill time the round out: a TIED title, no point to either side, and
        // the next round starts from spawn 1.
        String out = run("tick 6000", "alice show");
        assertTrue(out.contains("[alice] (title) TIED") && out.contains("Score: 0 - 0"), out);
        assertEquals(10, player("alice").getLocation().getBlockX(), "next round from spawn 1");
    }

    @Test
    void noDamageBeforeTheMatchAndLeaveQuitKickEndIt() {
        createArena("a1");
        String out = run("join alice", "join bob", "alice /1vs1 join a1", "alice attack alice 5", "bob /1vs1 join a1", "tick 20", "alice attack bob 5");
        // Two damage events are cancelled: alice hitting herself while waiting and hitting bob
        // during the countdown.
        assertEquals(2, out.split("cancelled EntityDamageByEntityEvent").length - 1, "waiting and countdown: " + out);
        // Each ending is tried on a new match; 200 ticks first let the previous end settle, and
        // bob rejoins the server if he is gone.
        for (String end : new String[]{"bob /1vs1 leave", "quit bob", "kick bob"}) {
            run("tick 200");
            if (player("bob") == null) run("join bob");
            run("alice /1vs1 join a1", "bob /1vs1 join a1", "tick 150");
            // Two ticks after bob goes, alice is back in the lobby world with her lobby items.
            out = run(end, "tick 2");
            assertEquals("world", player("alice").getWorld().getName(), end);
            assertEquals(Material.BOOK, player("alice").getInventory().getItem(0).getType(), end);
        }
        run("join bob", "alice /1vs1 join a1", "bob /1vs1 join a1", "tick 150", "alice attack bob 20");
        // bob leaving between rounds, after the first kill, also ends the match for alice without
        // errors, and the arena takes two players again.
        out = run("bob /1vs1 leave", "tick 40");
        assertEquals("world", player("alice").getWorld().getName(), "bob left between rounds: " + out);
        assertTrue(console.getErrors().isEmpty(), console.getErrors().toString());
        out = run("alice /1vs1 join a1", "bob /1vs1 join a1");
        assertTrue(out.contains("bob has joined (2/2)!"), out);
    }

    @Test
    void worldIsResetAfterTheMatchAndTheNextMatchRunsInTheReloadedWorld() {
        fight();
        // This is the world object before the match, to compare with the one loaded after it.
        World before = Bukkit.getWorld("duel1");
        run("alice slot 4", "alice place 4 64 4 OAK_PLANKS");
        assertEquals(Material.OAK_PLANKS, before.getBlockAt(4, 64, 4).getType());
        // Two won rounds end the match and reload duel1 as a new World object, which drops the
        // placed planks but keeps the stone at 0 63 0.
        run("alice attack bob 20", "tick 40", "alice attack bob 20", "tick 40");
        World after = Bukkit.getWorld("duel1");
        assertNotSame(before, after);
        assertEquals(Material.AIR, after.getBlockAt(4, 64, 4).getType(), "placed block gone");
        assertEquals(Material.STONE, after.getBlockAt(0, 63, 0).getType(), "template kept");
        // The next match runs in the reloaded world, where blocks can be placed and rounds won as
        // before.
        String out = run("alice /1vs1 join a1", "bob /1vs1 join a1", "tick 150", "alice slot 4", "alice place 4 64 4 OAK_PLANKS", "alice attack bob 20");
        assertSame(after, player("alice").getWorld(), out);
        assertEquals(Material.OAK_PLANKS, after.getBlockAt(4, 64, 4).getType());
        assertTrue(out.contains("[bob] (subtitle) alice won the round!"), out);
    }

    @Test
    void otherPluginsSeeJoinLeaveAndWinEvents() throws Exception {
        List<String> seen = new ArrayList<>();
        // The listener takes every event, keeps the ones whose class is in an api package, and
        // logs the event name, player and arena found through getPlayer and getArena by
        // reflection.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(Event e) throws Exception {
                if (!e.getClass().getName().contains(".api.")) return;
                Object arena = e.getClass().getMethod("getArena").invoke(e);
                seen.add(e.getEventName() + " " + ((org.bukkit.entity.Player) e.getClass().getMethod("getPlayer").invoke(e)).getName()
                        + " " + arena.getClass().getMethod("getName").invoke(arena));
            }
        }, Bukkit.getPluginManager().getPlugin("Duels-Lite"));
        fight();
        run("alice attack bob 20", "tick 40", "alice attack bob 20", "tick 40");
        // Both joins arrive in join order, then leaves for both players when the match ends, and
        // then alice's win.
        assertEquals(List.of("ArenaJoinEvent alice a1", "ArenaJoinEvent bob a1", "ArenaLeaveEvent alice a1",
                "ArenaLeaveEvent bob a1", "ArenaWinEvent alice a1"), seen);
    }

    @Test
    void stoppingMidMatchEndsItAndSavesStats() {
        fight();
        run("alice attack bob 20", "tick 40");
        String uuid = player("alice").getUniqueId().toString();
        // Stopping after one kill ends the match without errors and saves alice's kill, which
        // shows again as Kills: 1 after the server starts.
        String out = console.stop();
        assertFalse(out.contains("Error") || out.contains("Exception"), out);
        assertEquals(1, yaml("data.yml").getInt("Kills." + uuid));
        start();
        out = run("join alice", "tick 40", "alice show");
        assertTrue(out.contains("Kills: 1"), out);
    }
}
