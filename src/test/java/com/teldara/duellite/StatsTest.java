/*
 * Checks how duel kills, deaths and wins become stats, ranks, sidebars, chat format and
 * placeholders, and that they survive a restart through data.yml. has asserts whole lines by
 * requiring a newline after each. Stats are either made by a scripted duel (kill) or written into
 * data.yml while the server is stopped.
 */
package com.teldara.duellite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.junit.jupiter.api.Test;

class StatsTest extends ServerTest {

    private static void has(String out, String... lines) {
        for (String line : lines) assertTrue(out.contains(line + "\n"), line + " in " + out);
    }

    @Test
    void duelCountsStatsShownByStatsAndKeptInDataYml() {
        kill("bob", "alice");
        has(run("bob /1vs1 stats"), "[bob] Name: bob", "[bob] Wins: 1", "[bob] Kills: 1", "[bob] Deaths: 0", "[bob] Score: 1");
        has(run("bob /1vs1 stats alice"), "[bob] Name: alice", "[bob] Wins: 0", "[bob] Kills: 0", "[bob] Deaths: 1", "[bob] Score: -1");
        has(run("bob /1vs1 stats nobody"), "[bob] Player not found!");

        String bob = player("bob").getUniqueId().toString();
        // Both players leave the arena before the restart.
        run("alice /1vs1 leave", "bob /1vs1 leave");
        restart();
        assertEquals(1, yaml("data.yml").getInt("Kills." + bob), "kills saved");
        assertEquals(1, yaml("data.yml").getInt("Wins." + bob), "wins saved");
        // read back at start, and kept when the player joins again
        has(run("join bob", "bob /1vs1 stats"), "[bob] Wins: 1", "[bob] Kills: 1", "[bob] Score: 1");
    }

    @Test
    void rankIsPlaceByKillsMinusDeathsOfAllRankedPlayers() throws Exception {
        String[] names = {"alice", "bob", "carol", "dave"};
        // Scores become alice 0, bob 4, carol 0 and dave -3. So bob is 1st, alice and carol share
        // 2nd, and place 3 is skipped, leaving dave 4th.
        int[][] killsDeaths = {{2, 2}, {5, 1}, {1, 1}, {0, 3}};
        String[] uuids = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            run("join " + names[i]);
            uuids[i] = player(names[i]).getUniqueId().toString();
        }
        // The server is stopped before data.yml is edited, since stopping saves the stats and
        // would overwrite the edits.
        console.stop();
        for (int i = 0; i < names.length; i++) {
            set("data.yml", "Kills." + uuids[i], killsDeaths[i][0]);
            set("data.yml", "Deaths." + uuids[i], killsDeaths[i][1]);
        }
        start();
        for (String name : names) run("join " + name);
        run("tick 40");
        has(run("bob show"), "    Rank: 1/4", "    Kills: 5", "    Score: 4");
        has(run("alice show"), "    Rank: 2/4"); // the same score shares a place
        has(run("carol show"), "    Rank: 2/4");
        has(run("dave show"), "    Rank: 4/4", "    Score: -3");
    }

    @Test
    void boardFollowsTheArenaStateWithHealthBelowNames() {
        createArena("a1");
        // tick 21 lets the sidebar refresh before show; the date line uses today's date as
        // MM/dd/yy.
        has(run("join alice", "join bob", "alice /1vs1 join a1", "tick 21", "alice show"), "  sidebar DUELS",
                "    " + new SimpleDateFormat("MM/dd/yy").format(new Date()) + " Duel", "    Map: a1", "    Players: 1/2", "    Waiting...");
        has(run("bob /1vs1 join a1", "tick 21", "alice show"), "    Players: 2/2", "    Starting in 5s");
        // 120 more ticks add up to 141, past the 140-tick countdown; the attack of 5 leaves alice
        // at 15 health.
        run("tick 120", "bob attack alice 5", "tick 21");
        String game = run("alice show");
        has(game, "    Time Left: 04:59", "    Score: 0 - 0", "    bob  20❤", "    Map: a1");
        assertTrue(game.contains("    alice  15"), game); // the line is cut at its 16th character, within a colour code
        Objective health = player("bob").getScoreboard().getObjective(DisplaySlot.BELOW_NAME);
        // bob's board shows alice's health below her name as 15.
        assertEquals(15, health.getScore("alice").getScore(), game);
        assertEquals(20, player("bob").getScoreboard().getObjective(DisplaySlot.PLAYER_LIST).getScore("bob").getScore());
        assertEquals(15, player("alice").getScoreboard().getObjective(DisplaySlot.PLAYER_LIST).getScore("alice").getScore(), "each board");
        // Back in the lobby board, Online counts admin, alice and bob.
        has(run("alice /1vs1 leave", "tick 1", "alice show"), "    Name: alice", "    Online: 3");
    }

    @Test
    void chatFormatWithRankAndPlaceholdersOrTheServersOwn() throws Exception {
        // In the default format, "100%" in the message stays as typed.
        has(run("join alice", "alice chat 100% sure"), "[alice] [1] alice ? 100% sure");
        set("messages.yml", "messages.chatformat", "&7<rank>|%duelslite_score%|<player>: <message>");
        restart();
        // The placeholder in the format becomes the score, 0, while the same text typed in the
        // message stays literal.
        has(run("join alice", "alice chat 5% %duelslite_score%"), "[alice] 1|0|alice: 5% %duelslite_score%");
        set("config.yml", "chatformat.enabled", false);
        restart();
        // With the plugin's format disabled, the server's own <player> message format is used.
        has(run("join alice", "alice chat 5%"), "[alice] <alice> 5%");
    }

    @Test
    void placeholdersGiveTheStatsOnBoardLines() throws Exception {
        set("scoreboard.yml", "lobby-scoreboard-title", "&cMINE");
        set("scoreboard.yml", "lobby-scoreboard-lines", List.of("R %duelslite_rank%", "K %duelslite_kills%",
                "D %duelslite_deaths%", "W %duelslite_wins%", "S %duelslite_score%", "X %duelslite_other%"));
        restart();
        kill("bob", "alice");
        // After losing, alice has score -1 against bob's 1 and admin's 0, so her rank is 3. An
        // unknown parameter stays unreplaced.
        has(run("alice /1vs1 leave", "tick 1", "alice show"), "  sidebar MINE", "    R 3", "    K 0", "    D 1", "    W 0", "    S -1",
                "    X %duelslite_other%");
    }
}
