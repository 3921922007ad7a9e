// Stand-in for the Bukkit server API (stubs/): loads or creates a world by name.
package org.bukkit;

public class WorldCreator {
  private final String name;

  public WorldCreator(String name) {
    if (name == null) throw new IllegalArgumentException("World name cannot be null");
    this.name = name;
  }

  public String name() { return name; }
  public World createWorld() { return Bukkit.createWorld(this); }
}
