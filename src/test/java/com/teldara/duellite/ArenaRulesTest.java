/*
 * Checks, through scripted player and server steps, which events the plugin cancels in the lobby
 * world and in an arena as it moves from waiting to starting to in game. Each run returns the
 * produced output, in which a cancelled event shows as a "(cancelled Name)" line, so an empty
 * string means nothing was stopped. waitingThenStarting builds a two-player arena and runs the
 * given steps while only alice waits in it.
 */
package com.teldara.duellite;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class ArenaRulesTest extends ServerTest {

    /**
     * These are the expected lines for a cancelled place and a cancelled break, and tests join
     * them to build longer expectations.
     */
    private static final String PLACE = "(cancelled BlockPlaceEvent)\n", BREAK = "(cancelled BlockBreakEvent)\n";

    /** alice and bob join arena a1: the countdown starts (STARTING); 140 ticks later it is IN_GAME. */
    private String waitingThenStarting(String... waiting) {
        createArena("a1");
        run("join alice", "join bob", "alice /1vs1 join a1");
        // The given steps run while alice is alone; bob's join and 20 ticks then start the
        // countdown, so callers can test the starting state next.
        String out = run(waiting);
        run("bob /1vs1 join a1", "tick 20");
        return out;
    }

    /**
     * Reads the block type straight from the world, to prove that a cancelled place or break left
     * it unchanged.
     */
    private Material block(String world, int x, int y, int z) {
        return Bukkit.getWorld(world).getBlockAt(x, y, z).getType();
    }

    @Test
    void lobbyWorldStopsSurvivalPlayersAndLetsCreativeOnesBuild() {
        // Creative alice puts a stone at 3 64 3, so the survival break below has a block to be
        // refused on.
        run("join alice", "alice gamemode CREATIVE", "alice slot 2", "alice pickup STONE", "alice place 3 64 3 STONE");
        run("alice gamemode SURVIVAL");
        // In survival, both placing and breaking in the lobby world are cancelled, and both blocks
        // stay as they were.
        assertEquals(PLACE + BREAK, run("alice place 4 64 4 STONE", "alice break 3 64 3"));
        assertEquals(Material.AIR, block("world", 4, 64, 4));
        assertEquals(Material.STONE, block("world", 3, 64, 3));
        assertEquals("(cancelled PlayerDropItemEvent)\n", run("alice drop"));
        assertEquals("(cancelled PlayerPickupItemEvent)\n", run("alice pickup STONE"));
        assertEquals("(cancelled PlayerInteractEvent)\n", run("alice use"));
        assertEquals("(cancelled FoodLevelChangeEvent)\n", run("alice hunger"));
        run("join bob");
        assertEquals("(cancelled EntityDamageByEntityEvent)\n", run("bob attack alice 5"));
        // The cancelled hit leaves alice at full health.
        assertEquals(20.0, player("alice").getHealth());

        // The empty output shows that creative players are not stopped, and both block changes go
        // through.
        assertEquals("", run("alice gamemode CREATIVE", "alice place 4 64 4 STONE", "alice break 3 64 3"));
        assertEquals(Material.STONE, block("world", 4, 64, 4));
        assertEquals(Material.AIR, block("world", 3, 64, 3));
        // the guards are kept to the lobby world
        assertEquals("", run("alice gamemode SURVIVAL", "world other", "alice tp other 0 64 0", "alice place 1 64 1 STONE", "alice hunger"));
    }

    @Test
    void arenaBlocksFollowTheArenaState() {
        // During waiting, two of the three block steps are cancelled, and the stone at 0 63 0
        // survives alice's break.
        assertEquals(PLACE + BREAK, waitingThenStarting("admin slot 4", "admin tp duel1 0 64 0", "admin place 0 63 0 STONE", "alice slot 4", "alice place 0 64 3 STONE", "alice break 0 63 0"));
        // The same steps are still refused once the countdown runs.
        assertEquals(PLACE + BREAK, run("alice place 0 64 3 STONE", "alice break 0 63 0"));
        assertEquals(Material.STONE, block("duel1", 0, 63, 0));

        run("tick 140", "alice slot 6");
        // In game, alice may place a block and break that same block.
        assertEquals("", run("alice place 0 64 3 OAK_PLANKS", "alice break 0 64 3"));
        assertEquals(Material.AIR, block("duel1", 0, 64, 3));
        // Both placements and the break of the arena's stone at 0 63 0 are refused, each with a
        // message printed before its cancel line.
        String out = run("alice place 12 64 0 OAK_PLANKS", "alice place -9 65 1 OAK_PLANKS", "alice break 0 63 0");
        String noPlace = "[alice] You can't place blocks here!\n" + PLACE;
        assertEquals(noPlace + noPlace + "[alice] You can't break blocks here!\n" + BREAK, out);
        assertEquals(Material.STONE, block("duel1", 0, 63, 0));
    }

    @Test
    void arenaItemsFollowTheArenaState() {
        // While waiting and again during the countdown, crafting, pickup and a click on slot 3 are
        // all cancelled.
        String out = waitingThenStarting("alice craft", "alice pickup STONE", "alice click 3");
        assertEquals("(cancelled CraftItemEvent)\n(cancelled PlayerPickupItemEvent)\n(cancelled InventoryClickEvent)\n", out);
        assertEquals("(cancelled CraftItemEvent)\n(cancelled PlayerPickupItemEvent)\n(cancelled InventoryClickEvent)\n",
                run("alice craft", "alice pickup STONE", "alice click 3"));

        run("tick 140", "alice slot 0");
        // In game, crafting and dropping stay blocked, and the sword stays in slot 0 after the
        // refused drop.
        assertEquals("(cancelled CraftItemEvent)\n", run("alice craft"));
        assertEquals("(cancelled PlayerDropItemEvent)\n", run("alice drop"));
        assertEquals(Material.IRON_SWORD, player("alice").getInventory().getItem(0).getType());
        // Pickups and clicks on slots 0 and 5 pass, while a click on slot 39 is still cancelled.
        assertEquals("", run("alice pickup STONE", "alice click 0", "alice click 5"));
        assertEquals("(cancelled InventoryClickEvent)\n", run("alice click 39"));
        assertEquals("", run("alice click 0 NUMBER_KEY"));
    }

    @Test
    void healthAndExplosionsFollowTheArenaState() {
        run("join carol");
        // Even for carol, who is in no arena, explosions from these four sources are cancelled,
        // and the mob name is the failure message.
        for (String mob : new String[]{"CREEPER", "WITHER", "GHAST", "ENDER_DRAGON"}) {
            assertEquals("(cancelled EntityExplodeEvent)\n", run("explode " + mob + " carol"), mob);
        }
        // TNT, fireballs and player-caused explosions pass outside an arena.
        assertEquals("", run("explode PRIMED_TNT carol", "explode FIREBALL carol", "explode PLAYER carol"));

        String hurt = "(cancelled EntityDamageByEntityEvent)\n", boom = "(cancelled EntityExplodeEvent)\n";
        // A hit and an explosion are cancelled while waiting and again during the countdown, so
        // bob keeps full health.
        assertEquals(hurt + boom, waitingThenStarting("carol attack alice 4", "explode PLAYER alice"));
        assertEquals(hurt + boom, run("alice attack bob 4", "explode PLAYER alice"));
        assertEquals(20.0, player("bob").getHealth());

        run("tick 140");
        // In game, hits, explosions and magic regeneration pass, but regeneration from a full food
        // bar is cancelled.
        assertEquals("", run("alice attack bob 4", "explode PLAYER alice", "bob regen MAGIC_REGEN"));
        assertEquals("(cancelled EntityRegainHealthEvent)\n", run("bob regen SATIATED"));
        assertEquals(17.0, player("bob").getHealth());
    }

    @Test
    void vehiclesAreLockedWhileWaitingStartingAndInGame() {
        run("join carol");
        // In the lobby world carol uses a boat freely.
        assertEquals("", run("carol boat enter", "carol boat hit", "carol boat destroy"));
        String locked = "(cancelled VehicleEnterEvent)\n(cancelled VehicleDamageEvent)\n(cancelled VehicleDestroyEvent)\n";
        // Entering, hitting and destroying a vehicle are cancelled while waiting, during the
        // countdown and in game.
        assertEquals(locked, waitingThenStarting("alice boat enter", "alice boat hit", "alice boat destroy"));
        assertEquals(locked, run("alice boat enter", "alice boat hit", "alice boat destroy"));
        run("tick 140");
        assertEquals(locked, run("alice boat enter", "alice boat hit", "alice boat destroy"));
    }

    @Test
    void lobbyItemsCannotBePlacedBrokenWithDroppedOrMoved() {
        run("join alice", "alice gamemode CREATIVE");
        // With a lobby item in hand, even a creative player's placement is cancelled.
        assertEquals(PLACE, run("alice place 3 64 3 STONE"));
        // With slot 4 selected the placement passes, but a break with slot 1 held is cancelled.
        assertEquals(BREAK, run("alice slot 4", "alice place 3 64 3 STONE", "alice slot 1", "alice break 3 64 3"));
        assertEquals("(cancelled PlayerDropItemEvent)\n", run("alice slot 8", "alice drop"));
        // A click on slot 0, where the book is, is cancelled and a click on slot 4 passes, but a
        // number-key swap into slot 4 is refused.
        assertEquals("(cancelled InventoryClickEvent)\n", run("alice click 0"));
        assertEquals("", run("alice click 4"));
        assertEquals("(cancelled InventoryClickEvent)\n", run("alice click 4 NUMBER_KEY"));
        assertEquals(Material.BOOK, player("alice").getInventory().getItem(0).getType());
        assertEquals(Material.RED_BED, player("alice").getInventory().getItem(8).getType());

        // outside the lobby, a named item with lore that is no lobby item moves and drops freely
        ItemStack gift = new ItemStack(Material.STONE);
        ItemMeta meta = gift.getItemMeta();
        meta.setDisplayName("Gift");
        meta.setLore(List.of("mine"));
        gift.setItemMeta(meta);
        // Alice goes to another world in survival, so only the lobby-item checks could still
        // apply.
        run("world other", "alice gamemode SURVIVAL", "alice tp other 0 64 0");
        player("alice").getInventory().setItem(4, gift);
        assertEquals("", run("alice click 4", "alice click 4 NUMBER_KEY", "alice slot 4", "alice drop"));
        // Slot 4 is empty, because the drop went through.
        assertEquals(null, player("alice").getInventory().getItem(4));
    }
}
