// Stand-in for the Bukkit server, the host: loads the plugin named by plugin.yml, ticks 20 times a
// second and reads console lines (join, move, block, stop, and the plugin's commands).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final World world = new World();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final Messenger messenger = new Messenger();
	public final CommandSender console = new CommandSender("CONSOLE");
	private JavaPlugin plugin;
	private String yml;

	public Server() {
		console.permissions.add("*");
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load();
		// Ticks come from a timer thread every 50 ms, each under the server's lock shared with
		// console lines, rather than from a main server thread as in Bukkit.
		new Timer(true).scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				synchronized (server) {
					server.scheduler.tick();
				}
			}
		}, 50, 50);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			synchronized (server) {
				server.dispatch(line);
			}
		}
		server.dispatch("stop");
	}

	/**
	 * Creates the class that plugin.yml's main names and enables it.
	 */
	public JavaPlugin load() throws Exception {
		try (Scanner s = new Scanner(getClass().getResourceAsStream("/plugin.yml"), "UTF-8")) {
			yml = s.useDelimiter("\\A").next();
		}
		Matcher main = Pattern.compile("(?m)^main: *(\\S+)").matcher(yml);
		main.find();
		plugin = (JavaPlugin) Class.forName(main.group(1)).newInstance();
		plugin.onEnable();
		return plugin;
	}

	public void disable() {
		plugin.onDisable();
		scheduler.cancelTasks(plugin);
	}

	public void dispatch(String line) {
		String[] w = line.trim().split(" +");
		switch (w[0]) {
		case "join":
			Player player = new Player(w[1], new Location(world, 0, 64, 0));
			players.put(w[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
			break;
		case "move":
			Location to = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
			pluginManager.callEvent(new PlayerMoveEvent(getPlayer(w[1]), to));
			getPlayer(w[1]).teleport(to);
			break;
		case "block":
			System.out.println(world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
			break;
		case "stop":
			disable();
			System.exit(0);
		default:
			// A command counts as the plugin's when plugin.yml's text has it as a
			// two-space-indented key, not by parsing the YAML as Bukkit does.
			if (yml.contains("\n  " + w[0] + ":")) {
				plugin.onCommand(console, new Command(w[0]), w[0], Arrays.copyOfRange(w, 1, w.length));
			} else {
				System.out.println("Unknown command: " + w[0]);
			}
		}
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public List<World> getWorlds() {
		return Arrays.asList(world);
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Messenger getMessenger() {
		return messenger;
	}
}
