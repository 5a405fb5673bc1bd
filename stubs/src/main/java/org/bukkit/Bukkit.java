// Stand-in for Bukkit's static entry point: the server in stubs/ and the one factory the plugin calls.
package org.bukkit;

import org.bukkit.inventory.Inventory;

public final class Bukkit {
    public static Server server;

    public static Inventory createInventory(Object owner, int size, String title) { return new Inventory(size, title); }
}
