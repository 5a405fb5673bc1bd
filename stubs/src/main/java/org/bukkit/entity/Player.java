// Stand-in for Bukkit's Player (OfflinePlayer and HumanEntity folded in). A title prints as "[NAME] title: TITLE | SUBTITLE";
// sounds and particles do nothing.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.*;

public class Player extends CommandSender {
    public static final InventoryView CRAFTING = new InventoryView(new Inventory(5, "Crafting"));
    // An offline-mode server makes the UUID from the name.
    private final UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    private final World world;
    public Block target;
    public InventoryView view = CRAFTING;

    public Player(String name, World world) { super(name, false); this.world = world; }
    public UUID getUniqueId() { return uuid; }
    public boolean isOnline() { return true; }
    public Location getLocation() { return new Location(world, 0, 64, 0); }
    /** The block set by the console's look. */
    public Block getTargetBlockExact(int maxDistance) { return target; }
    public InventoryView openInventory(Inventory inventory) { return view = new InventoryView(inventory); }
    public InventoryView getOpenInventory() { return view; }
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { sendMessage("title: " + title + " | " + subtitle); }
    public void playSound(Location location, Sound sound, float volume, float pitch) {}
    public void spawnParticle(Particle particle, Location location, int count, double x, double y, double z, double extra) {}
}
