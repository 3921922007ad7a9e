/*
 * Restarts the server, joins a player and checks the startup log, lobby items, effects and the
 * sidebar. Then it stops the server and checks that zero stats were written to data.yml.
 */
package com.teldara.duellite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void joinGivesLobbyItemsEffectsAndSidebarAndStopSavesStats() {
        String started = restart();
        assertTrue(started.contains("NMS loaded successfully! [v1_16_R3]"), started);
        assertTrue(started.contains("The plugin was loaded successfully!"), started);

        // The 40 ticks give the sidebar time to fill before show prints it.
        String shown = run("join alice", "tick 40", "alice show");
        assertTrue(shown.contains("world world"), shown);
        assertTrue(shown.contains("effects SPEED NIGHT_VISION"), shown);
        assertTrue(shown.contains("slot 0 BOOK x1 \"Play (Right Click)\""), shown);
        assertTrue(shown.contains("slot 1 PAPER x1 \"Stats (Right Click)\""), shown);
        assertTrue(shown.contains("slot 8 RED_BED x1 \"Return to Lobby (Right Click)\""), shown);
        // alice is the only player, hence Rank 1/1 and Online 1.
        for (String line : new String[]{"Name: alice", "Kills: 0", "Deaths: 0", "Wins: 0", "Score: 0", "Rank: 1/1", "Online: 1"}) {
            assertTrue(shown.contains("    " + line + "\n"), line + " in " + shown);
        }

        String uuid = player("alice").getUniqueId().toString();
        console.stop();
        for (String stat : new String[]{"Kills", "Deaths", "Wins"}) {
            // The default of -1 tells a missing key apart from a saved 0.
            assertEquals(0, yaml("data.yml").getInt(stat + "." + uuid, -1), stat);
        }
    }
}
