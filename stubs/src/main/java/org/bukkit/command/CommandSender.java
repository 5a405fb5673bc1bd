// Stand-in for Bukkit's CommandSender: the console, and the base of Player. Messages print as "[NAME] text".
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {
    public final String name;
    public boolean op;

    public CommandSender(String name, boolean op) { this.name = name; this.op = op; }
    public void sendMessage(String message) { System.out.println(("[" + name + "] " + message).replaceAll("§.", "")); }
    /** Ops have every permission; others those that plugin.yml gives by default. */
    public boolean hasPermission(String permission) { return op || Bukkit.server.defaultPermissions.contains(permission); }
}
