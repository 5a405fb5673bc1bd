// Stand-in for Vault's Economy (OfflinePlayer folded into Player; the unread responses left out).
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
    boolean has(Player player, double amount);
    void withdrawPlayer(Player player, double amount);
    void depositPlayer(Player player, double amount);
}
