/*
 * Drives the hub plugin end to end: before every test a new Server loads it from plugin.yml, a
 * player joins, and scheduler ticks let it build portals and fill signs from a UhcGameServer
 * started once on the loopback port. Tests read blocks and received messages with colour codes
 * stripped, and send console lines through Server.dispatch to move the player or run commands. The
 * game server and its player counts are shared by all tests, so a test that changes a count reads
 * the current value first.
 */
package nl.cybenex.uhchub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.util.List;

import nl.cybenex.uhchub.api.UHCRequester;
import nl.cybenex.uhchub.api.UHCRequester.PortalRequest;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import uhcgame.UhcGameServer;

/**
 * Runs the plugin in the stand-in server, loaded as its console does, against the game stand-in.
 */
public class HubStarterTest {

	private Server server;
	private HubStarter plugin;
	private Player player;

	@BeforeClass
	public static void startGames() throws Exception {
		// Checked before the game server starts: nothing listens on the port yet, so the failed
		// connect comes back as an empty reply.
		assertEquals("", UhcRequest.sendLocalPacket("game 0"));
		// Entries are open,status,players,timer for ids 0 to 2; signs number games from 1, so id 0
		// shows as UHC Game 1, and id 2, with 57 left on its timer, is the game the warning test
		// expects.
		UhcGameServer.start(new String[] {"true,Waiting,3,120", "false,Running,12,0", "true,Waiting,0,57"});
	}

	@Before
	public void enable() throws Exception {
		server = new Server();
		plugin = (HubStarter) server.load();
		server.dispatch("join steve");
		player = server.getPlayer("steve");
		// Signs are placed at tick 1, found after the poll at 200 and written by the one at 300.
		ticks(301);
	}

	private void ticks(int count) {
		for (int i = 0; i < count; i++) {
			server.getScheduler().tick();
		}
	}

	/**
	 * Strips each section sign and the code character after it, so a sign written with colours
	 * compares as plain text.
	 */
	private String block(int x, int y, int z) {
		return server.getWorlds().get(0).getBlockAt(x, y, z).toString().replaceAll("\u00a7.", "");
	}

	/**
	 * Throws IndexOutOfBoundsException if nothing has been received.
	 */
	private static String last(List<String> received) {
		return received.get(received.size() - 1).replaceAll("\u00a7.", "");
	}

	@Test
	public void enableBuildsPortals() {
		for (int y = 34; y < 36; y++) {
			assertEquals("AIR 0", block(48, y, -479));
			assertEquals("AIR 0", block(46, y, -479));
		}
		assertTrue(block(48, 34, -478).startsWith("WALL_SIGN"));
		assertNotNull(plugin.getListener());
	}

	@Test
	public void pollShowsOpenClosedAndUnknownGames() {
		assertEquals("WALL_SIGN 0 UHC Game 1 | Waiting | Players: 3 | Can Join", block(48, 34, -478));
		for (int y = 33; y < 36; y++) {
			assertEquals("STAINED_GLASS_PANE 2", block(47, y, -479));
		}
		assertEquals("WALL_SIGN 0 UHC Game 2 | Running | Players: 12 | Cant Join", block(49, 34, -473));
		assertEquals("STAINED_GLASS_PANE 14", block(48, 33, -474));
		// This sign's game is one the game server does not list, so its reply is empty and the
		// sign reads OFFLINE.
		assertEquals("WALL_SIGN 0 UHC |  | OFFLINE | Come back later", block(56, 34, -476));
		assertEquals("STAINED_GLASS_PANE 7", block(57, 33, -475));
	}

	@Test
	public void openGameNearStartWarnsEveryPlayer() {
		assertTrue(player.received.contains("(title) |\u00a7dUHC game 3 will begin in one minute!"));
	}

	private static PortalRequest reply(String reply) throws Exception {
		// The (String, int) constructor isn't public, so reflection builds a request straight from
		// a reply string without touching the network.
		Constructor<PortalRequest> constructor = PortalRequest.class.getDeclaredConstructor(String.class, int.class);
		constructor.setAccessible(true);
		return constructor.newInstance(reply, 0);
	}

	@Test
	public void portalRequestRefusesShortRepliesAndKeepsEveryField() throws Exception {
		// Empty, three-field and four-field replies are errors, while a five-field reply is kept
		// whole.
		assertTrue(reply("").hasError());
		assertTrue(reply("game 0;true;Waiting").hasError());
		assertTrue(reply("game 0;true;Waiting;0").hasError());
		assertEquals("game 0;true;Waiting;0;0", reply("game 0;true;Waiting;0;0").getRealAwnser());
	}

	@Test
	public void openPortalSendsPlayerToGame() {
		// Read first because the game server keeps counts across tests.
		int players = UHCRequester.request(2).getPlayerCount();
		server.dispatch("move steve 53 34 -471");
		assertEquals("Joining, plz wait a second or 2", last(player.received));
		server.dispatch("move steve 53 35 -471");
		assertEquals("Joining, plz wait a second or 2", last(player.received));
		// The join packet and the proxy connect happen only on the next tick, after the Joining
		// message.
		ticks(1);
		assertEquals(players + 1, UHCRequester.request(2).getPlayerCount());
		assertEquals("(BungeeCord) Connect uhc", last(player.received));
		// The wait entry outlives the connect and is gone within the next ten ticks.
		assertFalse(plugin.getListener().getWait().isEmpty());
		ticks(10);
		assertTrue(plugin.getListener().getWait().isEmpty());
	}

	@Test
	public void closedPortalRefusesAndOtherBlocksDoNothing() {
		server.dispatch("move steve 48 34 -474");
		assertEquals("Portal is closed, try again later", last(player.received));
		int count = player.received.size();
		// A block next to the closed portal is not part of it, so no message is added.
		server.dispatch("move steve 50 34 -474");
		assertEquals(count, player.received.size());
	}

	@Test
	public void rejoinClearsWaitEntry() {
		server.dispatch("move steve 53 34 -471");
		assertFalse(plugin.getListener().getWait().isEmpty());
		// A second join of the same name fires PlayerJoinEvent with a new Player, which must drop
		// the pending entry.
		server.dispatch("join steve");
		assertTrue(plugin.getListener().getWait().isEmpty());
	}

	@Test
	public void consoleClosesThenOpensEveryPortal() {
		server.dispatch("uhc close");
		assertEquals("Closed", last(server.console.received));
		server.dispatch("uhc");
		// Neither a bare uhc nor an unknown argument may reopen the portals; both barriers stay.
		server.dispatch("uhc foo");
		assertEquals("BARRIER 0", block(46, 35, -479));
		assertEquals("BARRIER 0", block(59, 34, -480));
		server.dispatch("uhc open");
		assertEquals("Opend", last(server.console.received));
		assertEquals("AIR 0", block(46, 35, -479));
		assertEquals("AIR 0", block(59, 34, -480));
	}

	@Test
	public void playerWithoutPermissionChangesNothing() {
		// Called directly because dispatch always sends as the console, which holds '*'; the
		// player holds no permission.
		plugin.onCommand(player, new Command("uhc"), "uhc", new String[] {"close"});
		assertEquals("AIR 0", block(48, 34, -479));
	}

	@Test
	public void disableShowsOfflineSigns() {
		// Runs onDisable and then cancels the plugin's scheduled tasks.
		server.disable();
		assertEquals("WALL_SIGN 0 [UHC] |  | OFFLINE | DISABLED", block(48, 34, -478));
		assertEquals("WALL_SIGN 0 [UHC] |  | OFFLINE | DISABLED", block(57, 34, -481));
	}
}
