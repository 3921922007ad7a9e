// Stand-in for the Bukkit server API (stubs/): a player dies (health 0).
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Extends EntityEvent directly; in Bukkit it extends EntityDeathEvent, so EntityDeathEvent
 * handlers never see it here.
 */
public class PlayerDeathEvent extends EntityEvent {
  private static final HandlerList handlers = new HandlerList();
  private final List<ItemStack> drops;
  private int droppedExp;
  private String deathMessage;

  public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
    super(player); this.drops = drops; this.droppedExp = droppedExp; this.deathMessage = deathMessage;
  }

  @Override public Player getEntity() { return (Player) entity; }
  public List<ItemStack> getDrops() { return drops; }
  public int getDroppedExp() { return droppedExp; }
  public void setDroppedExp(int exp) { droppedExp = exp; }
  public String getDeathMessage() { return deathMessage; }
  public void setDeathMessage(String message) { deathMessage = message; }
  @Override public HandlerList getHandlers() { return handlers; }
  public static HandlerList getHandlerList() { return handlers; }
}
