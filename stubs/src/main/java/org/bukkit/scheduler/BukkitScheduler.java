// Stand-in for the Bukkit server API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.java.JavaPlugin;

// Timers run on the server's ticks; async tasks run in turn on one other thread.
public class BukkitScheduler {
    private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
    private final Map<Integer, long[]> times = new LinkedHashMap<>(); // next tick, period
    private final ExecutorService async = Executors.newSingleThreadExecutor(run -> {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        return thread;
    });
    private long tick;
    private int last_id;

    // The first run comes after delay ticks, at the next tick at the soonest.
    public int runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        int id = ++last_id;
        tasks.put(id, task);
        times.put(id, new long[] {tick + Math.max(delay, 1), period});
        return id;
    }

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        async.execute(task);
    }

    public void cancelTask(int id) {
        tasks.remove(id);
        times.remove(id);
    }

    // One tick: runs the tasks that are due; a task cancelled in its own run stops.
    public void tick() {
        tick++;
        for (int id : new ArrayList<>(tasks.keySet())) {
            long[] time = times.get(id);
            if (time != null && time[0] <= tick) {
                time[0] = tick + time[1];
                tasks.get(id).run();
            }
        }
    }
}
