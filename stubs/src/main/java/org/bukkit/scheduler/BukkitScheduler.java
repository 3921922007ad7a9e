// Stand-in for the Bukkit server API (stubs/): the scheduler; time moves only when the server ticks.
package org.bukkit.scheduler;

import java.util.*;
import java.util.function.Consumer;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
  private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
  private final Consumer<Throwable> errors;
  private int nextId = 1;
  private long currentTick;

  public BukkitScheduler(Consumer<Throwable> errors) { this.errors = errors; }

  final class Task implements BukkitTask {
    final int id; final Plugin owner; final Runnable run; final long period; long next; boolean cancelled;
    Task(Plugin owner, Runnable run, long delay, long period) {
      if (owner == null) throw new IllegalArgumentException("Plugin cannot be null");
      if (!owner.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
      this.id = nextId++; this.owner = owner; this.run = run; this.period = period;
      this.next = currentTick + Math.max(1, delay);
    }
    public int getTaskId() { return id; }
    public Plugin getOwner() { return owner; }
    /**
     * Always true in this stub, which has no asynchronous tasks, whereas Bukkit's scheduler can
     * also run async tasks, for which this returns false.
     */
    public boolean isSync() { return true; }
    public boolean isCancelled() { return cancelled; }
    public void cancel() { cancelTask(id); }
  }

  private Task add(Plugin p, Runnable r, long delay, long period) {
    Task t = new Task(p, r, delay, period);
    tasks.put(t.id, t);
    return t;
  }

  public long getCurrentTick() { return currentTick; }

  /** One server tick: runs, in the order they were scheduled, the tasks due on it (not those scheduled during it). */
  public void tick() {
    currentTick++;
    for (Task t : new ArrayList<Task>(tasks.values())) {
      if (t.cancelled || t.next > currentTick) continue;
      if (t.period < 0) { tasks.remove(t.id); t.cancelled = true; }
      else t.next = currentTick + Math.max(1, t.period);
      try {
        t.run.run();
      } catch (Throwable e) {
        t.owner.getLogger().log(Level.WARNING, "Task #" + t.id + " for " + t.owner.getDescription().getFullName() + " generated an exception", e);
        errors.accept(e);
      }
    }
  }

  public BukkitTask runTask(Plugin p, Runnable r) { return add(p, r, 0, -1); }
  public BukkitTask runTaskLater(Plugin p, Runnable r, long delay) { return add(p, r, delay, -1); }
  public BukkitTask runTaskTimer(Plugin p, Runnable r, long delay, long period) { return add(p, r, delay, Math.max(0, period)); }
  public int scheduleSyncDelayedTask(Plugin p, Runnable r) { return add(p, r, 0, -1).id; }
  public int scheduleSyncDelayedTask(Plugin p, Runnable r, long delay) { return add(p, r, delay, -1).id; }
  public int scheduleSyncRepeatingTask(Plugin p, Runnable r, long delay, long period) { return add(p, r, delay, Math.max(0, period)).id; }

  public void cancelTask(int id) {
    Task t = tasks.remove(id);
    if (t != null) t.cancelled = true;
  }
  public void cancelTasks(Plugin p) {
    for (Task t : new ArrayList<Task>(tasks.values())) if (t.owner == p) cancelTask(t.id);
  }
  public boolean isQueued(int id) { return tasks.containsKey(id); }
  public List<BukkitTask> getPendingTasks() { return new ArrayList<BukkitTask>(tasks.values()); }
}
