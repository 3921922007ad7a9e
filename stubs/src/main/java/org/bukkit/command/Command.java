// Stand-in for the Bukkit server API (stubs/): a command.
package org.bukkit.command;

import java.util.*;

public abstract class Command {
  private final String name;
  private String description = "", usageMessage = "";
  private List<String> aliases = new ArrayList<String>();

  protected Command(String name) { this.name = name; }

  public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
  public String getName() { return name; }
  public String getLabel() { return name; }
  public String getDescription() { return description; }
  public Command setDescription(String d) { description = d == null ? "" : d; return this; }
  public String getUsage() { return usageMessage; }
  public Command setUsage(String u) { usageMessage = u == null ? "" : u; return this; }
  public List<String> getAliases() { return aliases; }
  public Command setAliases(List<String> a) { aliases = new ArrayList<String>(a); return this; }
  @Override public String toString() { return getClass().getName() + "(" + name + ")"; }
}
