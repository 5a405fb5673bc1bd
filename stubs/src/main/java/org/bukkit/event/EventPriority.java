// Stand-in for Bukkit's EventPriority, in the order handlers are called.
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
