/*
 * Runs the plugin with mysql.enabled against a real database table `1vs1` instead of data.yml. The
 * tests check the rows a duel writes and the stats shown from rows inserted directly. rows turns
 * each result row into one line of space-separated values, so an empty table gives "".
 */
package com.teldara.duellite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Needs the MariaDB of mysql.yml's defaults on localhost:3306 (.ci/run makes it). */
class MySQLTest extends ServerTest {

    private static Connection db() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/duels", "user", "password");
    }

    /**
     * Each value is followed by a space and each row ends in a newline, e.g. "id 1 0 1 \n".
     */
    private static String rows(String sql) throws SQLException {
        StringBuilder out = new StringBuilder();
        try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) out.append(rs.getString(i)).append(' ');
                out.append('\n');
            }
        }
        return out.toString();
    }

    @BeforeEach
    void startOnMySQL() throws Exception {
        try (Connection c = db()) {
            // Dropping the table makes each test start from a table the plugin creates itself.
            c.createStatement().execute("DROP TABLE IF EXISTS `1vs1`");
        }
        set("mysql.yml", "mysql.enabled", true);
        // The setting only takes effect at a start, hence the restart.
        restart();
        assertEquals("", rows("SELECT * FROM `1vs1`"), "table made, empty");
    }

    @Test
    void duelWritesOneRowEachPlayerAndStatsReadIt() throws Exception {
        kill("bob", "alice");
        String bob = player("bob").getUniqueId().toString(), alice = player("alice").getUniqueId().toString();
        // One row per player in insert order: bob has 1 kill, 0 deaths and 1 win, alice the
        // reverse.
        assertEquals(bob + " 1 0 1 \n" + alice + " 0 1 0 \n", rows("SELECT Player, Kills, Deaths, Wins FROM `1vs1` ORDER BY id"));
        String out = run("bob /1vs1 stats", "bob /1vs1 stats alice");
        for (String line : new String[]{"Name: bob", "Wins: 1", "Kills: 1", "Score: 1", "Name: alice", "Deaths: 1", "Score: -1"}) {
            assertTrue(out.contains("[bob] " + line + "\n"), line + " in " + out);
        }
    }

    @Test
    void rankAndStatsAreReadFromTheTable() throws Exception {
        String[] names = {"alice", "bob", "carol"};
        int[][] killsDeaths = {{5, 1}, {2, 2}, {1, 1}};
        try (Connection c = db()) {
            for (int i = 0; i < names.length; i++) {
                run("join " + names[i]);
                // Score is inserted as 0, yet the stats show kills minus deaths, so the shown
                // score is worked out from kills and deaths.
                c.createStatement().execute("INSERT INTO `1vs1` (Player, Kills, Deaths, Score, Wins) VALUES ('"
                        + player(names[i]).getUniqueId() + "', " + killsDeaths[i][0] + ", " + killsDeaths[i][1] + ", 0, 3)");
            }
        }
        // The 40 ticks let the plugin reread the rows. Scores are alice 4, bob 0 and carol 0, so
        // bob and carol share place 2 of 3.
        String out = run("tick 40", "alice show", "bob show", "carol show", "carol /1vs1 stats alice");
        for (String line : new String[]{"Rank: 1/3", "Kills: 5", "Rank: 2/3\n    Kills: 2", "Rank: 2/3\n    Kills: 1", "[carol] Wins: 3", "[carol] Score: 4"}) {
            assertTrue(out.contains(line + "\n"), line + " in " + out);
        }
    }
}
