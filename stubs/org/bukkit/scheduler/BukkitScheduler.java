// Stand-in for Bukkit's scheduler: tasks run by tick(); an asynchronous task runs at once on its own
// thread, and the caller waits for it.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	public static final String ASYNC = "Asynchronous task";

	private static class Task {
		JavaPlugin plugin;
		Runnable runnable;
		long due, period;
	}

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	/**
	 * Returns no task id, unlike Bukkit's int-returning method, so tasks here can only be
	 * cancelled per plugin.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.runnable = runnable;
		task.due = currentTick + Math.max(1, delay);
		task.period = period;
		tasks.add(task);
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable runnable, long delay) {
		scheduleSyncRepeatingTask(plugin, runnable, delay, 0);
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable runnable) {
		scheduleSyncDelayedTask(plugin, runnable, 0);
	}

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable runnable) {
		Thread thread = new Thread(runnable, ASYNC);
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.due <= currentTick && tasks.contains(task)) {
				if (task.period > 0) {
					task.due += task.period;
				} else {
					tasks.remove(task);
				}
				task.runnable.run();
			}
		}
	}
}
