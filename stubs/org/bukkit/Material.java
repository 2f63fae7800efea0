// Stand-in for Bukkit's Material: the block types the plugin places.
package org.bukkit;

public enum Material {
	AIR, BARRIER, STAINED_GLASS_PANE, WALL_SIGN
}
