// Stand-in for the Bukkit server API (stubs/): who runs a command and receives messages.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
  void sendMessage(String message);
  void sendMessage(String[] messages);
  String getName();
  Server getServer();
  boolean hasPermission(String name);
  boolean isOp();
  void setOp(boolean value);
}
