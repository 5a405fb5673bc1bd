// Stand-in for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

/**
 * Unlike Bukkit's, this stub has no slot or click details.
 */
public class InventoryClickEvent extends Event {
    private final InventoryView view;

    public InventoryClickEvent(InventoryView view) { this.view = view; }
    public InventoryView getView() { return view; }
}
