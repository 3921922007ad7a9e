// Stand-in for the Bukkit server API (stubs/): a task that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
  private BukkitTask task;

  private void checkNotYetScheduled() {
    if (task != null) throw new IllegalStateException("Already scheduled as " + task.getTaskId());
  }
  private BukkitTask setup(BukkitTask t) { task = t; return t; }

  public synchronized boolean isCancelled() {
    if (task == null) throw new IllegalStateException("Not scheduled yet");
    return task.isCancelled();
  }
  public synchronized void cancel() {
    if (task == null) throw new IllegalStateException("Not scheduled yet");
    task.cancel();
  }
  public synchronized BukkitTask runTask(Plugin p) { checkNotYetScheduled(); return setup(Bukkit.getScheduler().runTask(p, this)); }
  public synchronized BukkitTask runTaskLater(Plugin p, long delay) { checkNotYetScheduled(); return setup(Bukkit.getScheduler().runTaskLater(p, this, delay)); }
  public synchronized BukkitTask runTaskTimer(Plugin p, long delay, long period) {
    checkNotYetScheduled();
    return setup(Bukkit.getScheduler().runTaskTimer(p, this, delay, period));
  }
  public synchronized int getTaskId() {
    if (task == null) throw new IllegalStateException("Not scheduled yet");
    return task.getTaskId();
  }
}
