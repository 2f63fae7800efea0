// Stand-in for Bukkit's Sign: lines set on the snapshot reach the block on update, which an
// asynchronous task may not do.
package org.bukkit.block;

import org.bukkit.scheduler.BukkitScheduler;

public class Sign extends BlockState {

	private final Block block;
	private final String[] lines;

	Sign(Block block) {
		this.block = block;
		this.lines = block.lines.clone();
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public void update() {
		if (Thread.currentThread().getName().equals(BukkitScheduler.ASYNC)) {
			throw new IllegalStateException("Sign updated from an asynchronous task");
		}
		block.lines = lines.clone();
	}
}
