// Stand-in for Bukkit's BukkitRunnable: a task the server's ticks run until cancelled.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public long nextTick, period;
    private boolean cancelled;

    /** Runs the task after delay ticks (at least one), then every period ticks. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.period = Math.max(1, period);
        nextTick = plugin.getServer().currentTick + Math.max(1, delay);
        plugin.getServer().tasks.add(this);
    }

    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
}
