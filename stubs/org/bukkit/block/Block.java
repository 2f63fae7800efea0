// Stand-in for a Bukkit block: type, data value and, for a sign, its four lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;
	String[] lines = {"", "", "", ""};

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		this.data = 0;
	}

	public void setData(byte data) {
		this.data = data;
	}

	/**
	 * A snapshot of the block: a Sign when it is a WALL_SIGN.
	 */
	public BlockState getState() {
		return type == Material.WALL_SIGN ? new Sign(this) : new BlockState();
	}

	@Override
	public String toString() {
		return type + " " + data + (type == Material.WALL_SIGN ? " " + String.join(" | ", lines) : "");
	}
}
