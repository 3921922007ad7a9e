/*
 * Turns a newly written sign into an arena sign. This happens when its first line matches the game
 * name and its second line names an arena that ArenaManager knows. The four lines are rewritten
 * with the configured header, the arena name, its state message and its current/maximum player
 * count. A configured sound is played to the writer, then the sign location is added to the arena
 * and updateSigns is called for it.
 */
package com.teldara.duellite.listeners;

import com.teldara.duellite.Main;
import com.teldara.duellite.arenamanager.Arena;
import com.teldara.duellite.arenamanager.ArenaManager;
import com.teldara.duellite.utils.Utils;
import com.cryptomorin.xseries.XSound;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignListener implements Listener {

    @EventHandler
    public void onSignChangeEvent(SignChangeEvent e) {
        Player player = e.getPlayer();
        String[] lines = e.getLines();

        // The match ignores case, and signs with any other first line are left as typed.
        if (lines[0].equalsIgnoreCase(Main.getUtils().getGame())) {
            Arena arena = ArenaManager.getArena(lines[1]);
            // An unknown arena name leaves the sign unchanged and unregistered.
            if (arena == null) return;

            e.setLine(0, Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.sign")));
            e.setLine(1, arena.getName());
            e.setLine(2, Main.getUtils().replace("&5? &f&l" + arena.getState().getMessage() + " &5?"));
            e.setLine(3, Main.getUtils().replace("&8?" + "&8&l" + arena.getPlayers().size() + "/" + arena.getMaxPlayers() + "&c?"));

            // A configured name that is not an XSound constant makes valueOf throw; the catch only
            // logs it to the console, so the sign is still registered below.
            try
            {
                player.playSound(e.getBlock().getLocation(), XSound.valueOf(Main.getInstance().Sound.getConfig().getString("sound.createsign")).parseSound(), 1, 1);
            }
            catch (Exception ex)
            {
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Sound Name: &c" + Main.getInstance().Sound.getConfig().getString("sound.createsign") + " &7is not valid."));
            }

            ArenaManager.addSigns(arena, e.getBlock().getLocation());
            ArenaManager.updateSigns(arena);
        }
    }
}
