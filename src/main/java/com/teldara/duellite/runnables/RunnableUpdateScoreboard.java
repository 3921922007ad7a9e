/*
 * Scheduled task that, on every run, has the main plugin instance set the scoreboard of each
 * online player.
 */
package com.teldara.duellite.runnables;

import com.teldara.duellite.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RunnableUpdateScoreboard extends BukkitRunnable {

    @Override
    public void run() {
        for (Player player : Bukkit.getOnlinePlayers())
            Main.getInstance().setScoreboard(player);
    }
}
