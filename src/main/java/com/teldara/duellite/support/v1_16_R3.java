/*
 * Implements NMS for servers whose package version is v1_16_R3, the name getServerVersion returns
 * and getSupportVersions lists, and sends colour-translated titles and action bars through Bukkit
 * and Spigot API calls.
 */
package com.teldara.duellite.support;

import com.teldara.duellite.utils.Utils;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * Titles and action bars for 1.16.5 servers, through the API those servers have.
 */
public class v1_16_R3 implements NMS {

    @Override
    public void sendTitle(Player p, String s) {
        // Passing null leaves the subtitle empty; the timings are in ticks: fade in 10, stay 70,
        // fade out 20.
        p.sendTitle(Utils.translate(s), null, 10, 70, 20);
    }

    @Override
    public void sendSubTitle(Player p, String s) {
        p.sendTitle(null, Utils.translate(s), 10, 70, 20);
    }

    @Override
    public void sendActionBar(Player p, String message) {
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(Utils.translate(message)));
    }
}
