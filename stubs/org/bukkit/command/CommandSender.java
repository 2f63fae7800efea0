// Stand-in for Bukkit's CommandSender: prints and keeps what it receives; "*" holds every permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommandSender {

	private final String name;
	public final Set<String> permissions = new HashSet<>();
	public final List<String> received = new ArrayList<>();

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		// Here '*' grants every permission; Bukkit itself gives '*' no special meaning.
		return permissions.contains(permission) || permissions.contains("*");
	}

	public void sendMessage(String message) {
		received.add(message);
		System.out.println("[" + name + "] " + message);
	}
}
