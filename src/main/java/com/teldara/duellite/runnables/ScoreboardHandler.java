/*
 * A scheduler task that, on each run, calls ScoreboardManager.updatelife() once for every online
 * player whose arena is in game.
 */
package com.teldara.duellite.runnables;

import com.teldara.duellite.arenamanager.Arena;
import com.teldara.duellite.arenamanager.ArenaManager;
import com.teldara.duellite.arenamanager.ArenaState;
import com.teldara.duellite.scoreboard.ScoreboardManager;
import com.teldara.duellite.utils.PlayerInfo;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ScoreboardHandler extends BukkitRunnable
{
    @Override
    public void run() {
        for(Player player : Bukkit.getOnlinePlayers()){
            if(PlayerInfo.isInArena(player)){
                // The arena is found from the value PlayerInfo holds for this player.
                Arena arena = ArenaManager.getArena(PlayerInfo.getArena(player));
                if(arena.getState() == ArenaState.IN_GAME){
                    // No player is passed, so two in-game players trigger two calls per run.
                    ScoreboardManager.updatelife();
                }
            }
        }
    }
}
