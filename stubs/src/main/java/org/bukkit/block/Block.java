// Stand-in for Bukkit's Block: a position in a world and its material.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
    private final Location location;
    public Material type = Material.AIR;

    public Block(Location location) { this.location = location; }
    public Material getType() { return type; }
    public Location getLocation() { return location; }
}
