// Stand-in for the Bukkit server API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {
    private int taskId = -1;

    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        taskId = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
        return this;
    }

    /**
     * Unscheduled gives -1 here, while Bukkit throws instead.
     */
    public int getTaskId() {
        return taskId;
    }
}
