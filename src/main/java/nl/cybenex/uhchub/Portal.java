/*
 * Models one portal: a column of three glass panes at a fixed block, a sign beside it, and two
 * side columns that can be filled to block entry. The sign lookup and pane repaint are queued for
 * the main thread's next tick, while allowAccess edits blocks at once. The open flag read by the
 * move listener is set through setOpen, which also repaints the panes.
 */
package nl.cybenex.uhchub;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.Listener;

public class Portal implements Listener {

	/**
	 * These amounts are subtracted from the portal's x and z to find the sign, which sits one
	 * block above the base. For EAST (-1,-1) and portal 0 at 47,33,-479, the sign is at
	 * 48,34,-478.
	 */
	enum SignOffset {
		NORTH(-1, 1),
		EAST(-1, -1),
		SOUTH(1, -1),
		WEST(1, 1);

		public int x, z;

		SignOffset(int x, int z) {
			this.x = x;
			this.z = z;
		}
	}

	/**
	 * A unit step along the axis of the side columns; allowAccess both adds it to and subtracts it
	 * from the base.
	 */
	enum Direction {
		NORTH(0, -1),
		EAST(1, 0),
		SOUTH(0, 1),
		WEST(-1, 0);

		public int x, z;

		Direction(int x, int z) {
			this.x = x;
			this.z = z;
		}
	}

	private int id;
	private Location loc;
	private SignOffset signOffset;
	private Direction direction;
	/**
	 * Set only by the queued lookup in findSign, so it stays null until that task has run.
	 */
	private Sign sign;
	private World world;

	private boolean isOpen;

	public Portal(int id, int x, int y, int z, World world, String direction) {
		this.isOpen = false;

		this.id = id;
		this.loc = new Location(world, x, y, z);
		this.world = world;
		this.signOffset = SignOffset.valueOf(direction);
		this.direction = Direction.valueOf(direction);
		findSign();
		allowAccess(true);
		Bukkit.getPluginManager().registerEvents(this, HubStarter.plugin);
	}

	public int getID() {
		return this.id;
	}

	private void findSign() {
		// This runs on the next tick, so a caller sees the sign stored by an earlier lookup, not
		// this one.
		Bukkit.getScheduler().scheduleSyncDelayedTask(HubStarter.plugin, new Runnable() {
			@Override
			public void run() {
				Block block = loc.getBlock();
				Block signBlock = loc.getWorld().getBlockAt(block.getX() - signOffset.x, block.getY() + 1, block.getZ() - signOffset.z);
				if (signBlock == null || !(signBlock.getState() instanceof Sign)) {
					System.err.println("Someone broke sign from portal " + (getID() + 1));
					signBlock.setType(Material.WALL_SIGN);
				} else {
					sign = (Sign) signBlock.getState();
				}
			}
		});
	}

	/**
	 * Fills rows 1 and 2 above the base on both sides. For EAST portal 0 that is x 48 and x 46 at
	 * z -479, y 34 and 35. Air lets players through and barrier blocks them.
	 */
	public void allowAccess(boolean allow) {
		Material material;
		if (allow) {
			material = Material.AIR;
		} else {
			material = Material.BARRIER;
		}
		for (int i = 1; i < 3; i++) {
			new Location(world, loc.getBlockX() + direction.x, loc.getBlockY() + i, loc.getBlockZ() + direction.z).getBlock().setType(material);
			new Location(world, loc.getBlockX() - direction.x, loc.getBlockY() + i, loc.getBlockZ() - direction.z).getBlock().setType(material);
		}
	}

	public void updateSign(String[] response) {
		findSign();
		// The first update after creation returns here if the constructor's queued lookup has not
		// run yet.
		if (sign == null) return;
		// Entries past the fourth are ignored, and null entries keep the line already on the sign.
		for (int y = 0; y < Math.min(4, response.length); y++) {
			if (response[y] != null) {
				sign.setLine(y, response[y]);
			}
		}
		sign.update();
	}

	private void updatePortal(Boolean state) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(HubStarter.plugin, new Runnable() {
			@Override
			public void run() {
				Block[] blocks = new Block[3];
				for (int a = 0; a < blocks.length; a++) {
					blocks[a] = getLoc().add(0, a, 0).getBlock();
				}

				int data;
				// Null, true and false each map to their own pane data value.
				if (state == null) {
					data = 7;
				} else {
					data = state ? 2 : 14;
				}

				for (Block block : blocks) {
					// The type is only set when needed, so an existing pane just gets its data
					// changed.
					if (block.getType() != Material.STAINED_GLASS_PANE) {
						block.setType(Material.STAINED_GLASS_PANE);
					}
					block.setData((byte) data);
				}
			}
		});
	}

	/**
	 * The visuals get the raw value, so null shows its own pane state, while the stored flag
	 * treats null as closed.
	 */
	public void setOpen(Boolean open) {
		updatePortal(open);
		if (open == null) {
			open = false;
		}
		this.isOpen = open;
	}

	public boolean isOpen() {
		return this.isOpen;
	}

	/**
	 * Returns a copy, so callers such as isInPortal can add offsets without moving the portal.
	 */
	public Location getLoc() {
		return this.loc.clone();
	}

	public Direction getDirection() {
		return direction;
	}

	public boolean isInPortal(Location loc) {
		// Snapping to block coordinates lets any point inside one of the three pane blocks match.
		loc = loc.getBlock().getLocation();
		for (int i = 0; i < 3; i++) {
			if (getLoc().add(0, i, 0).equals(loc)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return "Portal " + getID() + " @ " + this.loc.getX() + "," + this.loc.getY() + "," + this.loc.getZ() + " = " + isOpen();
	}
}
