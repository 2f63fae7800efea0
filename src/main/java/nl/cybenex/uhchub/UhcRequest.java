package nl.cybenex.uhchub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the UHC game server on this machine: one packet as one line, one line back.
 */
public class UhcRequest {

	public static final int PORT = 25599;

	/**
	 * Returns the reply line, or "" when the game server is unreachable or answers nothing.
	 */
	public static String sendLocalPacket(String packet) {
		try (Socket socket = new Socket()) {
			// Connect and read are each capped at one second, so a silent game server costs about
			// two seconds before "" comes back.
			socket.connect(new InetSocketAddress("localhost", PORT), 1000);
			socket.setSoTimeout(1000);
			PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			out.println(packet);
			String reply = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
			return reply == null ? "" : reply;
		} catch (IOException e) {
			// Timeouts are IOExceptions too, so a refused, a silent and a failed call all give "".
			return "";
		}
	}
}
