// Stand-in for the hub essentials plugin's PlayerOptions: shows a title to one player.
package nl.cybenex.hubessentials.api;

import org.bukkit.entity.Player;

public class PlayerOptions {

	private final Player player;

	public PlayerOptions(Player player) {
		this.player = player;
	}

	public void sendTitleMessage(String title, String subtitle, int time) {
		player.sendTitle(title, subtitle);
	}
}
