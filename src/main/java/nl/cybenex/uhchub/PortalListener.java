/*
 * Sends players into a game when they step into an open portal's panes, and tells them it is
 * closed otherwise. Players in the wait set are ignored, which keeps the moves caused by a
 * transfer from starting it again.
 */
package nl.cybenex.uhchub;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import nl.cybenex.uhchub.api.UHCRequester;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class PortalListener implements Listener {

	/**
	 * Holds the UUIDs of players being transferred. UHCRequester.sendTo fills and empties it, and
	 * it is cleared on join so a returning player is not stuck.
	 */
	private final Set<UUID> wait = new HashSet<>();

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		wait.remove(e.getPlayer().getUniqueId());
	}

	public Set<UUID> getWait() {
		return this.wait;
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		if (wait.contains(e.getPlayer().getUniqueId())) {
			return;
		}
		Portal portal = null;
		if (e.getTo().getBlock().getType() == Material.STAINED_GLASS_PANE) {
			for (Portal p : HubStarter.plugin.getPortals()) {
				if (p.isInPortal(e.getTo())) {
					portal = p;
				}
			}
		}
		if (portal != null) {
			Player p = e.getPlayer();
			if (portal.isOpen()) {
				UHCRequester.sendTo(portal.getID(), p);
			} else {
				p.sendMessage("Portal is closed, try again later");
			}
		}
	}
}
