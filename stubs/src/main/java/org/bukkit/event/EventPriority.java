// Stand-in for Bukkit's EventPriority, in the order handlers are called.
package org.bukkit.event;

public enum EventPriority { NORMAL, HIGH, HIGHEST }
