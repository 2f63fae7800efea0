/*
 * Runs the hub side of the game portals. On enable it builds five fixed portals in the first
 * world, starts a repeating poll and registers the move listener. Each poll asks for every
 * portal's game state off the main thread. It then hands each reply back to the main thread to
 * rewrite that portal's sign, pane state and open flag. An admin command opens or shuts the side
 * columns of all portals at once, and disabling the plugin marks every portal offline.
 */
package nl.cybenex.uhchub;

import java.util.ArrayList;
import java.util.List;

import nl.cybenex.hubessentials.api.PlayerOptions;
import nl.cybenex.uhchub.api.UHCRequester;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class HubStarter extends JavaPlugin implements Runnable {

	private List<Portal> portals;
	public static HubStarter plugin;
	private PortalListener pl;

	@Override
	public void onEnable() {
		// Set before initPortals because each Portal constructor registers itself and schedules
		// tasks through this static field.
		plugin = this;
		this.portals = new ArrayList<>();

		this.getServer().getMessenger().registerOutgoingPluginChannel(plugin, "BungeeCord");

		this.initPortals();

		// The first poll runs after 200 ticks (10 s at 20 ticks per second), then every 100 ticks;
		// this plugin's own run method is the task.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, this, 10 * 20, 5 * 20);

		// The listener is kept so UHCRequester can reach its wait set through getListener.
		Bukkit.getPluginManager().registerEvents(pl = new PortalListener(), this);
	}

	public PortalListener getListener() {
		return pl;
	}

	@Override
	public void onDisable() {
		// The poll is cancelled first so a queued update cannot overwrite the offline text written
		// below.
		Bukkit.getScheduler().cancelTasks(this);
		for (Portal portal : this.portals) {
			String[] response = new String[4];
			response[0] = ChatColor.BLACK + "[" + ChatColor.RED + "UHC" + ChatColor.BLACK + "]";
			response[1] = "";
			response[2] = ChatColor.RED + "OFFLINE";
			response[3] = ChatColor.WHITE + "DISABLED";
			portal.updateSign(response);
			portal.setOpen(null);
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Players without the permission, other commands and any argument count but one fall
		// through silently; true is returned in every case, so usage text is never shown.
		if (sender.hasPermission("iMine.uhc.admin")) {
			if (cmd.getName().equalsIgnoreCase("uhc")) {
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("close")) {
						sender.sendMessage("Closed");
						for (Portal portal : portals) {
							portal.allowAccess(false);
						}
					} else if (args[0].equalsIgnoreCase("open")) {
						sender.sendMessage("Opend");
						for (Portal portal : portals) {
							portal.allowAccess(true);
						}
					}
				}

			}
		}
		return true;
	}

	@Override
	public void run() {
		Bukkit.getScheduler().runTaskAsynchronously(this, new Runnable() {
			@Override
			public void run() {
				for (int portalId : UHCRequester.getPortalIds()) {
					// The ids come from this same portal list, so each lookup finds its portal.
					Portal portal = getPortalById(portalId);
					UHCRequester.PortalRequest portalRequest = UHCRequester.request(portalId);
					// Only the request runs here; signs, glass, open state and titles change on the main
					// thread.
					Bukkit.getScheduler().scheduleSyncDelayedTask(HubStarter.this, new Runnable() {
						@Override
						public void run() {
							String[] response = new String[4];
							if (portalRequest.hasError()) {
								response[0] = ChatColor.DARK_RED + ChatColor.BOLD.toString() + "UHC";
								response[1] = "";
								response[2] = ChatColor.RED + "OFFLINE";
								response[3] = "Come back later";
								portal.setOpen(null);
							} else {
								// Ids start at 0, so the reply for portal 0 reads "UHC Game 1".
								response[0] = ChatColor.DARK_RED + ChatColor.BOLD.toString() + "UHC Game " + (portalRequest.getId() + 1);
								response[1] = portalRequest.getStatus();
								response[2] = "Players: " + portalRequest.getPlayerCount();
								response[3] = portalRequest.isOpen() ? ChatColor.DARK_GREEN + "Can Join" : ChatColor.RED + "Cant Join";
								portal.setOpen(portalRequest.isOpen());

								// The title goes to every online player only while the game is
								// open and the timer is 55 to 59 inclusive; a timer of 60 or 54
								// sends nothing.
								if (portalRequest.getTimer() < 60 && portalRequest.getTimer() >= 55 && portalRequest.isOpen()) {
									for (Player p : Bukkit.getOnlinePlayers()) {
										new PlayerOptions(p).sendTitleMessage("", ChatColor.LIGHT_PURPLE + "UHC game " + (portalId + 1) + " will begin in one minute!", 10);
									}
								}
							}
							portal.updateSign(response);
						}
					});
				}
			}
		});
	}

	public List<Portal> getPortals() {
		return portals;
	}

	/**
	 * The whole list is scanned, so with duplicate ids the last match wins; null is returned when
	 * nothing matches.
	 */
	public Portal getPortalById(int id) {
		Portal portal = null;
		for (Portal p : this.portals) {
			if (p.getID() == id) {
				portal = p;
			}
		}
		return portal;
	}

	/**
	 * Ids run 0 to 4 in list order. The direction text must name a constant in both Portal enums,
	 * because the constructor looks it up in each.
	 */
	private void initPortals() {
		this.portals.add(new Portal(0, 47, 33, -479, Bukkit.getWorlds().get(0), "EAST"));
		this.portals.add(new Portal(1, 48, 33, -474, Bukkit.getWorlds().get(0), "EAST"));

		this.portals.add(new Portal(2, 53, 33, -471, Bukkit.getWorlds().get(0), "NORTH"));

		this.portals.add(new Portal(3, 57, 33, -475, Bukkit.getWorlds().get(0), "WEST"));
		this.portals.add(new Portal(4, 58, 33, -480, Bukkit.getWorlds().get(0), "WEST"));
	}
}
