/*
 * Interface for sending a player a title, subtitle or action-bar message.
 */
package com.teldara.duellite.support;

import org.bukkit.entity.Player;

public interface NMS {
    void sendTitle(Player p, String s);

    void sendSubTitle(Player p, String s);

    void sendActionBar(Player p, String message);
}
