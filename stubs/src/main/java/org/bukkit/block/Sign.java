// Stand-in for the Bukkit server API (stubs/): the state of a sign block (four lines).
package org.bukkit.block;

public interface Sign extends BlockState {
  String[] getLines();
  String getLine(int index);
  void setLine(int index, String line);
}
