// Stand-in for Bukkit's Action: the console sends right-clicks.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_BLOCK }
