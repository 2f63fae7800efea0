// Stand-in for Bukkit's Messenger: the outgoing plugin channels registered.
package org.bukkit.plugin.messaging;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {

	private final Set<String> outgoing = new HashSet<>();

	/**
	 * Ignores the plugin argument and does no channel-name checks, unlike Bukkit.
	 */
	public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
		outgoing.add(channel);
	}

	public boolean isOutgoingChannelRegistered(String channel) {
		return outgoing.contains(channel);
	}
}
