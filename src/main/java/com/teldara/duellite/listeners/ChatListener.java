package com.teldara.duellite.listeners;

import com.teldara.duellite.Main;
import com.teldara.duellite.utils.Utils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener
        implements Listener {

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        // Applies the chat format only when it is enabled in config.yml. Otherwise the server's
        // own format is kept.
        if (Main.getInstance().Config.getConfig().getBoolean("chatformat.enabled")) {
            if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                // The names and placeholders are substituted before the % signs are doubled; the
                // message comes in after that, so what the player typed is never read as a
                // placeholder. Every % becomes %% so that setFormat does not treat player text as
                // format specifiers. "&" is turned into "§", so player text can carry colours.
                e.setFormat(PlaceholderAPI.setPlaceholders(p, Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.chatformat")
                                .replace("<rank>", Main.getUtils().getRank(p))
                                .replace("<player>", p.getDisplayName())
                                .replace("&", "§"))).replace("%", "%%")
                                .replace("<message>", e.getMessage().replace("&", "§").replace("%", "%%")));
                return;
            }
            e.setFormat(Utils.translate(Main.getInstance().Messages.getConfig().getString("messages.chatformat")
                            .replace("<rank>", Main.getUtils().getRank(p))
                            .replace("<player>", p.getDisplayName())
                            .replace("<message>", e.getMessage())
                            .replace("&", "§")
                            .replace("%", "%%")));
        }
    }
}
