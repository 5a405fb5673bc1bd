// Stand-in for Bukkit's ItemMeta.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta {
    public String displayName;
    public List<String> lore;

    public void setDisplayName(String name) { displayName = name; }
    public void setLore(List<String> lore) { this.lore = lore; }
    /**
     * This and addItemFlags are no-ops, unlike Bukkit.
     */
    public void setUnbreakable(boolean unbreakable) {}
    public void addItemFlags(ItemFlag... flags) {}
}
