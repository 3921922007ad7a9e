// Stand-in for the Bukkit server API (stubs/): a command a plugin declares in its plugin.yml.
package org.bukkit.command;

import java.util.*;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
  private final Plugin owner;
  private CommandExecutor executor;
  private TabCompleter completer;

  public PluginCommand(String name, Plugin owner) { super(name); this.owner = owner; }

  public Plugin getPlugin() { return owner; }
  public void setExecutor(CommandExecutor executor) { this.executor = executor; }
  public CommandExecutor getExecutor() { return executor != null ? executor : (CommandExecutor) owner; }
  public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
  public TabCompleter getTabCompleter() { return completer; }

  @Override
  public boolean execute(CommandSender sender, String label, String[] args) {
    // Bukkit throws CommandException here and checks the sender's permission before running; this
    // stub throws IllegalStateException and checks no permission.
    if (!owner.isEnabled())
      throw new IllegalStateException("Cannot execute command '" + label + "' in plugin " + owner.getName() + " - plugin is disabled.");
    boolean ok = getExecutor().onCommand(sender, this, label, args);
    if (!ok && !getUsage().isEmpty())
      for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
    return ok;
  }

  /** The completions: the completer's, else (also when it answers null) online names matching the last argument. */
  public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
    List<String> r = null;
    if (completer != null) r = completer.onTabComplete(sender, this, alias, args);
    else if (getExecutor() instanceof TabCompleter) r = ((TabCompleter) getExecutor()).onTabComplete(sender, this, alias, args);
    if (r != null) return r;
    List<String> names = new ArrayList<String>();
    // With no arguments Bukkit's default gives an empty list, while here the empty prefix matches
    // every online name, and the result is not sorted.
    String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
    for (Player p : Bukkit.getOnlinePlayers()) if (p.getName().toLowerCase().startsWith(last)) names.add(p.getName());
    return names;
  }
}
