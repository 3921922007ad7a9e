// Stand-in for the Bukkit server API (stubs/): the server's scoreboards, objectives, scores and teams.
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.*;
import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.*;

public class CraftScoreboard implements Scoreboard {
  private final Map<String, Obj> objectives = new LinkedHashMap<String, Obj>();
  private final Map<String, Tm> teams = new LinkedHashMap<String, Tm>();

  public static class Manager implements ScoreboardManager {
    /**
     * Unlike CraftBukkit, whose main scoreboard is the vanilla one saved with the world, this one
     * lives only in memory and starts empty with each new server.
     */
    private final CraftScoreboard main = new CraftScoreboard();
    public Scoreboard getMainScoreboard() { return main; }
    public Scoreboard getNewScoreboard() { return new CraftScoreboard(); }
  }

  public Objective registerNewObjective(String name, String criteria) { return registerNewObjective(name, criteria, name); }
  public Objective registerNewObjective(String name, String criteria, String displayName) {
    if (name == null || criteria == null || displayName == null) throw new IllegalArgumentException("Arguments cannot be null");
    if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
    Obj o = new Obj(name, criteria, displayName);
    objectives.put(name, o);
    return o;
  }
  public Objective getObjective(String name) { return objectives.get(name); }
  public Objective getObjective(DisplaySlot slot) {
    for (Obj o : objectives.values()) if (o.slot == slot) return o;
    return null;
  }
  public Set<Objective> getObjectives() { return new LinkedHashSet<Objective>(objectives.values()); }
  public Set<Score> getScores(String entry) {
    Set<Score> r = new LinkedHashSet<Score>();
    for (Obj o : objectives.values()) if (o.scores.containsKey(entry)) r.add(o.getScore(entry));
    return r;
  }
  public void resetScores(String entry) { for (Obj o : objectives.values()) o.scores.remove(entry); }
  public Set<String> getEntries() {
    Set<String> r = new LinkedHashSet<String>();
    for (Obj o : objectives.values()) r.addAll(o.scores.keySet());
    return r;
  }
  public void clearSlot(DisplaySlot slot) { for (Obj o : objectives.values()) if (o.slot == slot) o.slot = null; }
  public Team registerNewTeam(String name) {
    if (name == null) throw new IllegalArgumentException("Team name cannot be null");
    if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
    Tm t = new Tm(name);
    teams.put(name, t);
    return t;
  }
  public Team getTeam(String name) { return teams.get(name); }
  public Team getEntryTeam(String entry) {
    for (Tm t : teams.values()) if (t.entries.contains(entry)) return t;
    return null;
  }
  public Set<Team> getTeams() { return new LinkedHashSet<Team>(teams.values()); }

  final class Obj implements Objective {
    final String name, criteria; String displayName; DisplaySlot slot; boolean gone;
    final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
    Obj(String name, String criteria, String displayName) { this.name = name; this.criteria = criteria; this.displayName = displayName; }
    private void check() { if (gone) throw new IllegalStateException("Unregistered scoreboard component"); }
    public String getName() { check(); return name; }
    public String getCriteria() { check(); return criteria; }
    public String getDisplayName() { check(); return displayName; }
    public void setDisplayName(String n) { check(); if (n == null) throw new IllegalArgumentException("Display name cannot be null"); displayName = n; }
    public DisplaySlot getDisplaySlot() { check(); return slot; }
    public void setDisplaySlot(DisplaySlot s) { check(); if (s != null) clearSlot(s); slot = s; }
    public Score getScore(OfflinePlayer p) { return getScore(p.getName()); }
    public Score getScore(final String entry) {
      check();
      if (entry == null) throw new IllegalArgumentException("Entry cannot be null");
      return new Score() {
        public String getEntry() { return entry; }
        public Objective getObjective() { return Obj.this; }
        public Scoreboard getScoreboard() { return CraftScoreboard.this; }
        public int getScore() { check(); Integer v = scores.get(entry); return v == null ? 0 : v; }
        public void setScore(int score) { check(); scores.put(entry, score); }
        public boolean isScoreSet() { check(); return scores.containsKey(entry); }
      };
    }
    public Scoreboard getScoreboard() { return CraftScoreboard.this; }
    public void unregister() { check(); objectives.remove(name); gone = true; }
  }

  final class Tm implements Team {
    final String name; String displayName, prefix = "", suffix = ""; boolean gone;
    NameTagVisibility visibility = NameTagVisibility.ALWAYS;
    final Set<String> entries = new LinkedHashSet<String>();
    Tm(String name) { this.name = name; this.displayName = name; }
    private void check() { if (gone) throw new IllegalStateException("Unregistered scoreboard component"); }
    public String getName() { check(); return name; }
    public String getDisplayName() { check(); return displayName; }
    public void setDisplayName(String n) { check(); displayName = n; }
    public String getPrefix() { check(); return prefix; }
    public void setPrefix(String p) { check(); if (p == null) throw new IllegalArgumentException("Prefix cannot be null"); prefix = p; }
    public String getSuffix() { check(); return suffix; }
    public void setSuffix(String s) { check(); if (s == null) throw new IllegalArgumentException("Suffix cannot be null"); suffix = s; }
    public NameTagVisibility getNameTagVisibility() { check(); return visibility; }
    public void setNameTagVisibility(NameTagVisibility v) { check(); visibility = v; }
    public void addEntry(String entry) {
      check();
      for (Tm t : teams.values()) t.entries.remove(entry);
      entries.add(entry);
    }
    public boolean removeEntry(String entry) { check(); return entries.remove(entry); }
    public boolean hasEntry(String entry) { check(); return entries.contains(entry); }
    public Set<String> getEntries() { check(); return new LinkedHashSet<String>(entries); }
    public void addPlayer(OfflinePlayer p) { addEntry(p.getName()); }
    public boolean removePlayer(OfflinePlayer p) { return removeEntry(p.getName()); }
    public boolean hasPlayer(OfflinePlayer p) { return hasEntry(p.getName()); }
    public int getSize() { check(); return entries.size(); }
    public Scoreboard getScoreboard() { return CraftScoreboard.this; }
    public void unregister() { check(); teams.remove(name); gone = true; }
  }
}
