// Stand-in for a Minecraft world; the console server keeps its blocks.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) { this.name = name; }
    public String getName() { return name; }
}
