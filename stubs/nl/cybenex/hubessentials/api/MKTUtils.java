// Stand-in for the hub essentials plugin's MKTUtils: asks the BungeeCord proxy to move a player.
package nl.cybenex.hubessentials.api;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.entity.Player;

public class MKTUtils {

	public static void sendPlayerToServer(Player player, String server) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF("Connect");
			out.writeUTF(server);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		player.sendPluginMessage("BungeeCord", bytes.toByteArray());
	}
}
