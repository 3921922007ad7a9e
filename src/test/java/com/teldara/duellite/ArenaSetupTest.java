/*
 * Checks arena setup commands against the saved arena.yml and config.yml and against behaviour
 * after a restart or reload. It covers creating, deleting and listing arenas, setting the main
 * lobby, help and tab completion, and the usage, permission and console errors. Helpers such as
 * createArena, run, yaml, restart and player come from ServerTest.
 */
package com.teldara.duellite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class ArenaSetupTest extends ServerTest {

    @Test
    void createdArenaIsSavedAndFoundAfterRestart() {
        // createArena's output holds the messages of each setup step it runs.
        String out = createArena("a1");
        assertTrue(out.contains("[admin] Arena a1 created with success!\n[admin] >> Set waiting zone with /1vs1 setwaiting!")
                && out.contains("[admin] a1 Spawn 2 set!") && out.contains("[admin] a1 has been created arena!"), out);
        YamlConfiguration arenas = yaml("arena.yml");
        // Each location is stored as comma-separated text: the world, three whole-block
        // coordinates and two decimals.
        assertEquals("duel1,0,64,0,0.0,0.0", arenas.getString("Arena.a1.Location.Waitting"));
        assertEquals("duel1,10,64,0,0.0,0.0", arenas.getString("Arena.a1.Location.Spawn1"));
        assertEquals("duel1,-10,64,0,0.0,0.0", arenas.getString("Arena.a1.Location.Spawn2"));
        assertEquals("Builder", arenas.getString("Arena.a1.Creator"));
        assertEquals(2, arenas.getInt("Arena.a1.MaxPlayers"));

        // After the restart the arena is read back from arena.yml, so list and join still find it.
        restart();
        out = run("join admin", "op admin", "admin /1vs1 list", "admin /1vs1 join a1");
        assertTrue(out.contains("[admin] Arena: a1\n[admin] admin has joined (1/2)!"), out);
        // Joining puts admin at the centre of the saved block, 0.5 64.5 0.5, although 0 64 0 was
        // stored.
        assertEquals("duel1 0.5 64.5 0.5", player("admin").getWorld().getName() + " " + player("admin").getLocation().getX()
                + " " + player("admin").getLocation().getY() + " " + player("admin").getLocation().getZ());
        // After 150 ticks the match has begun, with both players on spawns 1 and 2 at x 10 and
        // -10.
        out = run("join bob", "bob /1vs1 join a1", "tick 150");
        assertTrue(out.contains("   >> Map: a1 by Builder   "), out);
        assertEquals(10, player("admin").getLocation().getBlockX(), "spawn 1 kept");
        assertEquals(-10, player("bob").getLocation().getBlockX(), "spawn 2 kept");
    }

    @Test
    void deleteAndList() {
        createArena("a1");
        createArena("a2");
        // One run lists the arenas, deletes a1, lists again and then tries to join the deleted
        // arena.
        String out = run("admin /1vs1 list", "admin /1vs1 delete a1", "admin /1vs1 list", "admin /1vs1 join a1");
        assertTrue(out.contains("[admin] Arena: a1, a2\n[admin] Arena a1 deleted with success!\n[admin] Arena: a2\n[admin] Arena dosen't exist!"), out);
        // The delete is written to arena.yml and still holds after a restart.
        assertFalse(yaml("arena.yml").contains("Arena.a1"));
        restart();
        assertTrue(run("join admin", "op admin", "admin /1vs1 list").contains("[admin] Arena: a2\n"));
    }

    @Test
    void setlobbyIsWhereJoinAndLeaveSendPlayers() {
        createArena("a1");
        // setlobby saves admin's current spot in config.yml under Locations.MainLobby.
        String out = run("admin tp world 5 70 -3", "admin /1vs1 setlobby");
        assertTrue(out.contains("[admin] Location MainLobby has been set and save successfully!"), out);
        assertEquals("world,5,70,-3,0.0,0.0", yaml("config.yml").getString("Locations.MainLobby"));
        run("join bob");
        // A player joining the server lands on the lobby point, at y 70.
        assertEquals(70, player("bob").getLocation().getBlockY(), "on join");
        // Leaving an arena sends bob back to that same lobby point.
        run("bob /1vs1 join a1", "bob tp duel1 3 64 3", "bob /1vs1 leave");
        assertEquals("world 5 70 -3", player("bob").getWorld().getName() + " " + player("bob").getLocation().getBlockX()
                + " " + player("bob").getLocation().getBlockY() + " " + player("bob").getLocation().getBlockZ(), "on leave");
    }

    @Test
    void reloadReadsTheFilesAgainAndKeepsOneOfEachArena() throws Exception {
        createArena("a1");
        Path messages = Path.of("plugins/Duels-Lite/messages.yml");
        // The message text is changed on disk before the reload, so the join line proves that
        // messages.yml was read again.
        Files.writeString(messages, Files.readString(messages).replace("has joined", "came in"));
        String out = run("admin /1vs1 reload", "admin /1vs1 list", "admin /1vs1 join a1");
        assertTrue(out.contains("Disabling Duels-Lite...") && out.contains("The plugin was loaded successfully!"), out);
        assertTrue(out.contains("[admin] Arena: a1\n[admin] admin came in (1/2)!"), out);
        out = run("admin /1vs1 leave", "admin slot 1", "admin use");
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
        // exact number of matches: "xName: admin" gives 2 parts, which is 1 match.
        assertEquals(1, out.split("Name: admin", -1).length - 1, "each handler runs once after a reload: " + out);
    }

    @Test
    void helpForAdminsAndPlayersAndTabCompletion() {
        // Admins see the create and setlobby help lines, while bob sees join help but not create.
        String out = run("join admin", "op admin", "join bob", "admin /1vs1", "bob /1vs1");
        assertTrue(out.contains("[admin] ⦁ /1vs1 Create <Arena> Create a arena") && out.contains("[admin] ⦁ /1vs1 Setlobby Set Main lobby"), out);
        assertTrue(out.contains("[bob] ⦁ /1vs1 Join <arena> Join on arena") && !out.contains("[bob] ⦁ /1vs1 Create"), out);
        createArena("a1");
        createArena("b2");
        // Completions come back as subcommands starting with se, all arena names, arena names
        // starting with b, players starting with b, all players for stats, and spawn numbers 1 and
        // 2. A last word with no trailing space is completed as a subcommand: join is offered, but
        // duel gets nothing.
        out = run("admin tab /1vs1 se", "admin tab /1vs1 join ", "admin tab /1vs1 delete b", "admin tab /1vs1 duel b",
                "admin tab /1vs1 stats ", "admin tab /1vs1 setspawn ", "admin tab /1vs1 join", "admin tab /1vs1 duel");
        assertEquals("[admin] (tab) setcreator, setlobby, setspawn, setwaiting\n[admin] (tab) a1, b2\n[admin] (tab) b2\n"
                + "[admin] (tab) bob\n[admin] (tab) admin, bob\n[admin] (tab) 1, 2\n[admin] (tab) join\n[admin] (tab)\n", out);
    }

    @Test
    void errorPaths() {
        // Before any create, the four setup commands say to create first and create and delete
        // without a name print usage; the next group covers bad or missing arguments for an
        // existing arena.
        String out = run("join admin", "op admin", "admin /1vs1 setwaiting", "admin /1vs1 setspawn 1", "admin /1vs1 setcreator X",
                "admin /1vs1 setmaxplayers 2", "admin /1vs1 create", "admin /1vs1 delete", "admin /1vs1 create a1",
                "admin /1vs1 setwaiting x", "admin /1vs1 setspawn", "admin /1vs1 setcreator", "admin /1vs1 setmaxplayers x",
                "admin /1vs1 delete nope");
        assertTrue(out.contains(String.join("\n", "[admin] Please use /1vs1 create first!", "[admin] Please use /1vs1 create first!",
                "[admin] Please use /1vs1 create first!", "[admin] Please use /1vs1 create first!",
                "[admin] Usage /1vs1 create <arena>!", "[admin] Usage /1vs1 delete <arena>!")), out);
        assertTrue(out.contains(String.join("\n", "[admin] 1vs1!", "[admin] Usage /1vs1 setspawn <1-2>!",
                "[admin] Usage /1vs1 setCreator <name>!", "[admin] Must be a number!", "[admin] Arena dosen't exist!")), out);
        createArena("a1");
        // Commands typed at the console, where no player sends them, are refused after the
        // duplicate-create error.
        out = run("admin /1vs1 create a1", "/1vs1 list", "/1vs1 create a2");
        assertTrue(out.contains("[admin] Arena already exists!\nYou must be a player!\nYou must be a player!"), out);

        String[] admin = {"create a2", "delete a1", "setwaiting", "setspawn 1", "setcreator X", "setmaxplayers 2", "setlobby"};
        run("join bob");
        for (String cmd : admin) {
            // Without permission, every admin command is refused.
            assertEquals("[bob] You don't have permission to use this command!\n", run("bob /1vs1 " + cmd), "no 1vs1.admin: " + cmd);
        }
        assertEquals("[bob] You don't have permission to use this command!\n", run("bob /1vs1 list"));
        assertEquals("[bob] You don't have permission to use this command!\n", run("bob /1vs1 reload"));
        // 1vs1.admin alone still unlocks none of these commands, while the separate 1vs1.create
        // and 1vs1.list nodes do.
        run("perm bob 1vs1.admin");
        for (String cmd : admin) {
            assertEquals("[bob] You don't have permission to use this command!\n", run("bob /1vs1 " + cmd), "1vs1.admin only: " + cmd);
        }
        run("perm bob 1vs1.create", "perm bob 1vs1.list");
        assertTrue(run("bob /1vs1 create a2", "bob /1vs1 list").contains("[bob] Arena a2 created with success!\n"
                + "[bob] >> Set waiting zone with /1vs1 setwaiting!\n[bob] Arena: a1"));
    }
}
