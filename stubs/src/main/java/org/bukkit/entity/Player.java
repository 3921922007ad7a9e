// Stand-in for the Bukkit server API (stubs/): a connected player (org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer).
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Declares player state calls only; chat, titles and sounds have no behaviour here.
 */
public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
  String getDisplayName();
  void setDisplayName(String name);
  String getPlayerListName();
  void setPlayerListName(String name);
  void chat(String message);
  boolean performCommand(String command);
  void kickPlayer(String message);
  int getFoodLevel();
  void setFoodLevel(int level);
  float getExp();
  void setExp(float exp);
  int getLevel();
  void setLevel(int level);
  boolean isFlying();
  void setFlying(boolean value);
  boolean getAllowFlight();
  void setAllowFlight(boolean value);
  float getFlySpeed();
  void setFlySpeed(float value);
  float getWalkSpeed();
  void setWalkSpeed(float value);
  void updateInventory();
  Scoreboard getScoreboard();
  void setScoreboard(Scoreboard scoreboard);
  void sendTitle(String title, String subtitle);
  void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
  void resetTitle();
  void playSound(Location location, Sound sound, float volume, float pitch);
  void playNote(Location location, Instrument instrument, Note note);
  void stopSound(Sound sound);
  Spigot spigot();

  /** Spigot's additions; the server's player returns one that does the work. */
  class Spigot {
    public void respawn() { throw new UnsupportedOperationException("Not supported yet."); }
    public void sendMessage(net.md_5.bungee.api.chat.BaseComponent... components) { throw new UnsupportedOperationException("Not supported yet."); }
    public void sendMessage(net.md_5.bungee.api.ChatMessageType position, net.md_5.bungee.api.chat.BaseComponent... components) {
      throw new UnsupportedOperationException("Not supported yet.");
    }
  }
}
