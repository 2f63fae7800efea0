/*
 * Static bridge between the hub and the game backend. It lists portal ids, asks for one portal's
 * game state and wraps the reply, and moves a player into a game. Replies are one string of
 * ';'-separated fields that PortalRequest parses on demand.
 */
package nl.cybenex.uhchub.api;

import java.util.List;

import nl.cybenex.hubessentials.api.MKTUtils;
import nl.cybenex.uhchub.HubStarter;
import nl.cybenex.uhchub.Portal;
import nl.cybenex.uhchub.UhcRequest;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class UHCRequester {

	private UHCRequester() {

	}

	public static int[] getPortalIds() {
		List<Portal> portals = HubStarter.plugin.getPortals();
		int[] ids = new int[portals.size()];
		for (int i = 0; i < portals.size(); i++) {
			ids[i] = portals.get(i).getID();
		}
		return ids;
	}

	@SuppressWarnings("deprecation")
	public static void sendTo(int portalID, Player player) {
		player.sendMessage("Joining, plz wait a second or 2");
		// Added before the teleport so the move it fires cannot start a second transfer. The
		// teleport keeps x and z and lifts the player to y 1000, out of the panes.
		HubStarter.plugin.getListener().getWait().add(player.getUniqueId());
		Location location = player.getLocation();
		location.setY(1000);
		player.teleport(location);

		// Runs on the next tick; the wait entry is dropped 10 ticks after the transfer is sent.
		Bukkit.getScheduler().scheduleSyncDelayedTask(HubStarter.plugin, new Runnable() {
			@Override
			public void run() {
				UhcRequest.sendLocalPacket("join " + portalID + " " + player.getName());
				MKTUtils.sendPlayerToServer(player, "uhc");
				Bukkit.getScheduler().scheduleSyncDelayedTask(HubStarter.plugin, new Runnable() {
					@Override
					public void run() {
						HubStarter.plugin.getListener().getWait().remove(player.getUniqueId());
					}
				}, 10L);
			}
		});
	}

	public static PortalRequest request(int portalID) {
		// A reply such as "x;TRUE;Waiting;12;58" gives open true, status Waiting, 12 players and
		// timer 58.
		return new PortalRequest(UhcRequest.sendLocalPacket("game " + portalID), portalID);
	}


	public static class PortalRequest {

		private boolean hasError = false;
		private int id;
		private final String[] request;

		private PortalRequest(String request, int id) {
			// split drops trailing empty fields, so "x;true;s;3;" yields four fields and counts as
			// an error.
			this.request = request.split(";");
			// An empty reply also splits into a single field, so it is an error under either
			// check.
			hasError = request.length() == 0;
			this.id = id;
		}

		public boolean hasError() {
			// getPlayerCount and getTimer read fields 3 and 4, so a shorter reply is an error.
			return hasError || request.length < 5;
		}

		public int getId() {
			return id;
		}

		public String getRawRequest() {
			if (hasError()) {
				return null;
			}
			return this.request[0];
		}

		public boolean isOpen() {
			if (hasError()) {
				return false;
			}
			// This is a case-insensitive substring test, so "TRUE" and "istrue" both count as
			// open.
			return this.request[1].toLowerCase().contains("true");
		}

		public String getStatus() {
			if (hasError()) {
				return null;
			}
			return this.request[2];
		}

		public int getPlayerCount() {
			if (hasError()) {
				return -1;
			}
			return Integer.parseInt(this.request[3]);
		}

		public int getTimer() {
			if (hasError()) {
				return -1;
			}
			return Integer.parseInt(this.request[4]);
		}

		public String[] getRequest() {
			return request;
		}

		/**
		 * Rejoins the fields with ';', which matches the reply except for any trailing empty
		 * fields that split removed.
		 */
		public String getRealAwnser() {
			String read = "";
			for (int i = 0; i < request.length; i++) {
				read += request[i];
				// Every field but the last is followed by a separator.
				if (i < request.length - 1) {
					read += ";";
				}
			}
			return read;
		}
	}
}
