// Stand-in for a Bukkit player: titles and plugin messages are received like chat, marked by kind.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private Location location;

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(getName().getBytes(StandardCharsets.UTF_8));
	}

	public Location getLocation() {
		return location.clone();
	}

	public void teleport(Location location) {
		this.location = location.clone();
	}

	public void sendTitle(String title, String subtitle) {
		sendMessage("(title) " + title + "|" + subtitle);
	}

	/**
	 * Refused on a channel no plugin registered; the message is shown as its UTF fields.
	 */
	public void sendPluginMessage(String channel, byte[] message) {
		// Takes no plugin, unlike Bukkit's, which also throws ChannelNotRegisteredException for an
		// unregistered channel.
		if (!Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(channel)) {
			throw new IllegalArgumentException("Channel not registered: " + channel);
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		String text = "(" + channel + ")";
		try {
			while (in.available() > 0) {
				text += " " + in.readUTF();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		sendMessage(text);
	}
}
