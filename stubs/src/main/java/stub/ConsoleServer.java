// Stand-in for a Minecraft server's console, with Vault and an economy plugin: loads the plugin from plugin.yml and
// reads what players do from standard input (the README lists the lines).
package stub;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Economy {
    static final Server server = Bukkit.server = new Server();
    static final World world = new World("world");
    static final Map<String, Player> players = new HashMap<>();
    static final Map<String, Block> blocks = new HashMap<>();
    static final ConsoleServer economy = new ConsoleServer();
    static JavaPlugin plugin;
    // The economy plugin's balances
    final Map<UUID, Double> balances = new HashMap<>();

    public boolean has(Player player, double amount) { return balances.getOrDefault(player.getUniqueId(), 0.0) >= amount; }
    public void withdrawPlayer(Player player, double amount) { depositPlayer(player, -amount); }
    public void depositPlayer(Player player, double amount) {
        System.out.printf("[Economy] %s's balance: %.2f%n", player.name, balances.merge(player.getUniqueId(), amount, Double::sum));
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        if (!Arrays.asList(args).contains("--no-vault")) {
            server.plugins.put("Vault", new JavaPlugin() {});
            server.services.put(Economy.class, economy);
        }
        load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; )
            try { if (!line.isBlank()) execute(line.trim().split("\\s+")); }
            catch (RuntimeException e) { System.out.println("Could not run '" + line + "': " + e); }
        while (!server.tasks.isEmpty()) server.tick();
        // Reached only after standard input ends and the tick loop has emptied the task list,
        // whereas a server cancels a plugin's tasks when it disables it.
        server.disablePlugin(plugin);
    }

    /** Loads the plugin that plugin.yml names, with its commands and permission defaults, and enables it. */
    @SuppressWarnings("unchecked")
    static void load() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.server = server;
        plugin.name = (String) description.get("name");
        plugin.dataFolder = new File("plugins", plugin.name);
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) -> server.commands.put(name, new Command(command.get("usage"))));
        ((Map<String, Map<String, Object>>) description.get("permissions")).forEach((name, permission) -> {
            if (Boolean.TRUE.equals(permission.get("default"))) server.defaultPermissions.add(name);
        });
        plugin.enabled = true;
        plugin.onEnable();
    }

    static void execute(String[] w) {
        switch (w[0]) {
            case "op" -> player(w[1]).op = true;
            case "give" -> economy.depositPlayer(player(w[1]), Double.parseDouble(w[2]));
            case "setblock" -> block(w, 1).type = Material.valueOf(w[4].toUpperCase());
            case "wait" -> { for (int i = Integer.parseInt(w[1]); i > 0; i--) server.tick(); }
            default -> {
                if (!w[1].startsWith("/")) act(player(w[0]), w);
                else command(w[0].equalsIgnoreCase("console") ? new CommandSender("CONSOLE", true) : player(w[0]), w);
            }
        }
    }

    /** Runs a command as a server does: unknown, disabled, or its executor; false from it prints the usage. */
    static void command(CommandSender sender, String[] w) {
        String label = w[1].substring(1).toLowerCase();
        Command command = server.commands.get(label);
        if (command == null) sender.sendMessage("Unknown command.");
        else if (!plugin.enabled || command.executor == null) sender.sendMessage("Cannot execute command '" + label + "': " + plugin.name + " is disabled.");
        else if (!command.executor.onCommand(sender, command, label, Arrays.copyOfRange(w, 2, w.length))) sender.sendMessage(command.usage.replace("<command>", label));
    }

    static void act(Player player, String[] w) {
        ItemStack[] items = player.view.top.items;
        switch (w[1]) {
            case "look" -> player.target = block(w, 2);
            case "click" -> {
                // A client sends a right-click for each hand.
                server.callEvent(new PlayerInteractEvent(player, block(w, 2), EquipmentSlot.HAND));
                server.callEvent(new PlayerInteractEvent(player, block(w, 2), EquipmentSlot.OFF_HAND));
            }
            case "break" -> {
                BlockBreakEvent event = new BlockBreakEvent(block(w, 2), player);
                server.callEvent(event);
                if (!event.isCancelled()) event.getBlock().type = Material.AIR;
                System.out.println(player.name + (event.isCancelled() ? " could not break the block" : " broke the block"));
            }
            case "view" -> {
                System.out.println(player.name + " sees: " + player.view.getTitle().replaceAll("§.", ""));
                for (int i = 0; i < items.length; i++)
                    if (items[i] != null) System.out.println("  " + i + ": " + items[i].getType() + " " + items[i].getItemMeta().displayName.replaceAll("§.", ""));
            }
            case "slot" -> {
                int slot = Integer.parseInt(w[2]);
                InventoryClickEvent event = new InventoryClickEvent(player.view);
                server.callEvent(event);
                // An uncancelled click simply empties the slot, where a server would move the item
                // onto the cursor.
                System.out.println(player.name + (event.isCancelled() ? "'s click was cancelled" : " took " + items[slot].getType()));
                if (!event.isCancelled()) items[slot] = null;
            }
            case "close" -> { server.callEvent(new InventoryCloseEvent(player)); player.view = Player.CRAFTING; }
            default -> throw new IllegalArgumentException("unknown action");
        }
    }

    /**
     * Naming a player creates them, always online; a real server only has players who have joined.
     */
    static Player player(String name) { return players.computeIfAbsent(name, n -> new Player(n, world)); }
    static Block block(String[] w, int at) {
        // Blocks are keyed by the coordinate text, so "1 2 3" and "01 2 3" give two Block objects
        // for one position, which a real world never does.
        return blocks.computeIfAbsent(w[at] + " " + w[at + 1] + " " + w[at + 2], k -> new Block(new Location(world, Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]))));
    }
}
