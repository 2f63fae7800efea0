// Stand-in for the UHC game server: games from the command line, one open,status,players,timer
// per game id from 0; answers "game N" and takes "join N NAME" on UhcRequest's port.
package uhcgame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import nl.cybenex.uhchub.UhcRequest;

public class UhcGameServer {

	private static final List<String[]> games = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		start(args);
		// The timers of open games count down once a second.
		for (;;) {
			Thread.sleep(1000);
			synchronized (games) {
				for (String[] game : games) {
					int timer = Integer.parseInt(game[3]);
					if (Boolean.parseBoolean(game[0]) && timer > 0) {
						game[3] = String.valueOf(timer - 1);
					}
				}
			}
		}
	}

	/**
	 * Listens on a daemon thread and returns.
	 */
	public static void start(String[] args) throws IOException {
		for (String game : args) {
			games.add(game.split(","));
		}
		ServerSocket server = new ServerSocket(UhcRequest.PORT, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			for (;;) {
				try (Socket socket = server.accept()) {
					socket.setSoTimeout(1000);
					answer(new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine(), new PrintWriter(socket.getOutputStream(), true));
				} catch (IOException | RuntimeException e) {
					System.err.println(e);
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static void answer(String packet, PrintWriter out) {
		String[] words = packet.split(" ");
		int id = Integer.parseInt(words[1]);
		synchronized (games) {
			if (id < 0 || id >= games.size()) {
				return;
			}
			String[] game = games.get(id);
			if (words[0].equals("game")) {
				out.println("game " + id + ";" + String.join(";", game));
			} else if (words[0].equals("join")) {
				game[2] = String.valueOf(Integer.parseInt(game[2]) + 1);
				System.out.println(words[2] + " joins game " + id);
			}
		}
	}
}
