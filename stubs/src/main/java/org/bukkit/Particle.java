// Stand-in for Bukkit's Particle; the console server shows none.
package org.bukkit;

public enum Particle { TOTEM_OF_UNDYING }
